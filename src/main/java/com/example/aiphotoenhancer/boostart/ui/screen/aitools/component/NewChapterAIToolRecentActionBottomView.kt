/*
 * Lays out one row of three actions for a saved creation. Two weighted buttons share the width
 * left after a fixed delete square, and the square holds a red trash icon. The view keeps no
 * state. Each tap goes straight to the matching callback, so any confirmation or follow-up is up
 * to the caller.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.aiphotoenhancer.boostart.R

/**
 * Action bar under a saved creation: Share, Download and a delete button, 52dp tall.
 */
@Composable
fun NewChapterAIToolRecentActionBottomView(
    shareClick: () -> Unit,
    downloadClick: () -> Unit,
    deleteClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both buttons use weight(1f), so they split equally the width left after the 52dp square
        // and the two 12dp gaps. On a 360dp screen: 360 − 40 padding = 320, minus 52 and 24 leaves
        // 244, so each button is 122dp.
        PurpleButton(
            modifier = Modifier
                .weight(1f)
                .height(52.dp),
            text = stringResource(R.string.share),
            icon = painterResource(R.drawable.ic_share),
            onClick = shareClick
        )
        PurpleButton(
            modifier = Modifier
                .weight(1f)
                .height(52.dp),
            text = stringResource(R.string.download),
            icon = painterResource(R.drawable.ic_download),
            onClick = downloadClick
        )
        // The clip comes before background and clickable, so both the white fill and the press
        // ripple follow the 12dp corners. The fixed 52dp size matches the height of the buttons.
        Box(
            modifier = Modifier
                .size(52.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .clickable(onClick = deleteClick),
            contentAlignment = Alignment.Center
        ) {
            // The 24dp icon is centred in the 52dp square, leaving 14dp on each side.
            Image(
                painter = painterResource(R.drawable.ic_trash_red),
                contentDescription = "delete",
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
