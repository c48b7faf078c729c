/*
 * Keeps one composable lambda, backIcon, that draws the ic_back drawable tinted black with a
 * "Back" content description; as a val on an object it is created once and shared by every caller.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.mycreative

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.example.aiphotoenhancer.boostart.R

internal object ComposableSingletonsMyCreativeScreenKt {
    val backIcon: @Composable () -> Unit = {
        // Icon back
        Icon(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = "Back",
            tint = Color.Black
        )
    }
}
