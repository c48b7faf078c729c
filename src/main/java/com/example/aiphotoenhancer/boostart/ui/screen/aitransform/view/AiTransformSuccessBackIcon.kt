/*
 * A composable lambda that draws the back drawable tinted black, with "Back" as its content
 * description for accessibility services.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.example.aiphotoenhancer.boostart.R

@Suppress("ktlint:standard:function-naming")
internal val AiTransformSuccessBackIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(
            R.drawable.ic_back
        ),
        contentDescription = "Back",
        tint = Color.Black
    )
}
