/*
 * Renders a call-to-action title as a single line of bold Poppins text in black at 70% opacity
 * when the instance is called inside a composition.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads.Onboarding

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

class NoneGradientCtaBottomTitle(
    private val text: String
) {
    @Composable
    operator fun invoke() {
        // maxLines = 1 keeps a long title on one line, and with the default overflow the rest is
        // clipped. copy(0.7f) sets the black's alpha to 0.7.
        Text(
            text = text,
            maxLines = 1,
            style = TextStyle(
                color = Color.Black.copy(0.7f),
                fontSize = 15.sp,
                fontWeight = FontWeight(700),
                fontFamily = poppinsFontFamily,
                lineHeight = 19.05.sp
            )
        )
    }
}
