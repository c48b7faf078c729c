/*
 * Draws one tappable settings row as a rounded white card with a grey outline, 60 dp tall and
 * inset 16 dp from the screen edges. The modifier chain builds the card from the outside in, and
 * the Row centres the icon and label vertically and packs them from the start edge; the caller
 * only supplies the asset name, the label and the tap action.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.ui.common.customview.MyImageAsset
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * One settings row: the icon, read from assets/Setting/<iconAssetName>, then the label. The whole
 * row is the tap target.
 */
@Composable
fun NewChapterSettingComponentView(
    iconAssetName: String,
    text: String,
    onClick: () -> Unit
) {
    // Padding comes before clip so the 16 dp margin stays outside the card, and clip comes before
    // clickable so the press ripple keeps the rounded corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, Color(0xFFD1DAE2), RoundedCornerShape(12.dp))
            .background(Color.White, RoundedCornerShape(12.dp))
            .clickable { onClick() }
            .height(60.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A fixed 24 dp square; Fit keeps the whole icon visible without stretching it.
        MyImageAsset(
            "Setting",
            iconAssetName,
            modifier = Modifier
                .padding(start = 16.dp)
                .size(24.dp),
            contentScale = ContentScale.Fit
        )
        // Uses the same 16 dp gap as the icon's start padding, and the label takes its natural
        // width.
        Text(
            modifier = Modifier.padding(start = 16.dp),
            text = text,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                fontFamily = poppinsFontFamily,
                color = Color(0xFF333333),
            )
        )
    }
}
