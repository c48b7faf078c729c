/*
 * Renders one line of bold Poppins text in black at 70% opacity. The instance holds only the
 * string and emits a single Text each time it is invoked in a composition.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads.Onboarding

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

class NativeAdBottomCtaText(
    private val text: String
) {
    @Composable
    operator fun invoke() {
        val bodyXSRegularStyle = TextStyle(
            color = Color.Black.copy(alpha = 0.7f),
            fontSize = 15.sp,
            fontWeight = FontWeight(700),
            fontFamily = poppinsFontFamily,
            lineHeight = 19.05.sp
        )
        // Text longer than one line is cut off with the default clip overflow, because no overflow
        // mode is set.
        Text(
            text = text,
            maxLines = 1,
            style = bodyXSRegularStyle
        )
    }
}
