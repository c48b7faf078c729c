/*
 * Shows an ad's call-to-action string as white, semi-bold Poppins text centered across the parent
 * width. The class stores only the string, and each time the instance is invoked in a composition
 * it emits one stateless Text.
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

class NativeAdTopCtaButton(
    private val callToAction: String
) {
    @Composable
    operator fun invoke() {


        // The style is rebuilt on every recomposition, and its 19.05 sp line height is 1.27 times
        // the 15 sp size.
        val bodyXSRegularStyle = TextStyle(
            color = Color(0xFFFFFFFF),
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold, // Equivalent to 600 weight
            fontFamily = poppinsFontFamily,
            lineHeight = 19.05.sp
        )

        // Without fillMaxWidth the centered alignment would have no extra width to center within,
        // and the 12 dp padding adds space above the text.
        Text(
            text = callToAction,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            textAlign = TextAlign.Center,
            style = bodyXSRegularStyle
        )
    }
}
