/*
 * Draws the save popup as a fixed-width white card pushed to the end edge, holding two rows built
 * by one private helper. Each row is an icon with a label. The first row forwards to
 * onDownloadFreeClick and the second to onUpgradeClick, with a faint divider between them.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * Save popup under the download icon (top end): a free save with the watermark after an ad, or
 * the upgrade for a save without it. It only forwards the taps; closing it is up to the caller.
 */
@Composable
fun PopupSavePhotoView(
    modifier: Modifier,
    onDownloadFreeClick: () -> Unit,
    onUpgradeClick: () -> Unit
) {
    // Order matters here. fillMaxWidth followed by wrapContentWidth(End) lets a narrower child
    // align to the end. The end padding then leaves 16dp of margin, and width(220) fixes the card.
    // Background comes after width, so only the 220dp card is painted white.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentWidth(Alignment.End)
            .padding(end = 16.dp)
            .width(220.dp)
            .background(Color.White, RoundedCornerShape(12.dp))
    ) {
        // Watch-ad row, which forwards to onDownloadFreeClick.
        PopupSavePhotoRow(R.drawable.ic_watch_ads, stringResource(R.string.watermark), onDownloadFreeClick)
        HorizontalDivider(color = Color.Black.copy(alpha = 0.1f))
        // Upgrade row, which forwards to onUpgradeClick.
        PopupSavePhotoRow(R.drawable.ic_crown, stringResource(R.string.no_watermark), onUpgradeClick)
    }
}

/**
 * The whole row is the touch target. Padding comes after clickable, so the padded area also reacts
 * to taps.
 */
@Composable
private fun PopupSavePhotoRow(icon: Int, text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative (contentDescription null). The text beside it carries the row's
        // meaning.
        Image(painter = painterResource(id = icon), contentDescription = null, modifier = Modifier.size(20.dp))
        Text(
            text = text,
            modifier = Modifier.padding(start = 12.dp),
            style = TextStyle(
                fontSize = 14.sp,
                fontFamily = poppinsFontFamily,
                fontWeight = FontWeight(500),
                color = Color.Black.copy(alpha = 0.8f)
            )
        )
    }
}
