/*
 * Shows call-to-action text as a full-width, centered line of white semibold Poppins type.
 * Invoking the instance emits one Text into the current composition.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads.Onboarding

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

class NoneGradientCtaTopButton(
    private val callToAction: String
) {
    @Composable
    operator fun invoke() {
        // This Text sets no background, so the white label depends on a darker surface from the
        // caller. fillMaxWidth gives TextAlign.Center the whole width to center within, and 12dp
        // of top padding pushes the label down from whatever sits above it.
        Text(
            text = callToAction,
            style = TextStyle(
                color = Color(0xFFFFFFFF),
                fontSize = 15.sp,
                fontWeight = FontWeight(600),
                fontFamily = poppinsFontFamily,
                lineHeight = 19.05.sp
            ),
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            textAlign = TextAlign.Center,
        )

    }
}
