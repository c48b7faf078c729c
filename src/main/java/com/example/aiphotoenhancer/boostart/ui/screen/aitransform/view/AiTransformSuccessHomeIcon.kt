/*
 * A composable lambda that draws the back-to-home drawable tinted white, with "Home" as its
 * content description for accessibility services.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.example.aiphotoenhancer.boostart.R

@Suppress("ktlint:standard:function-naming")
internal val AiTransformSuccessHomeIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(
            R.drawable.ic_back_to_home
        ),
        contentDescription = "Home",
        tint = Color.White
    )
}
