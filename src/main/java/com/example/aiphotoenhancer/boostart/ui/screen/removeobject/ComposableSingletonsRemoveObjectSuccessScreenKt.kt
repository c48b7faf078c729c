/*
 * Provides two fixed composable icon lambdas, back and home, both drawn from drawable resources
 * and tinted black, held as object fields so callers share one instance of each.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removeobject

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.example.aiphotoenhancer.boostart.R

/**
 * Back and home icons used by RemoveObjectSuccessScreen.
 */
internal object ComposableSingletonsRemoveObjectSuccessScreenKt {
    /**
     * The content description gives accessibility services the label Back, and the black tint
     * replaces the drawable's own colors.
     */
    val backIcon: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "Back",
                tint = Color.Black,
            )
        }
    /**
     * Same as backIcon, but uses the home drawable and the label Home.
     */
    val homeIcon: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.ic_back_to_home),
                contentDescription = "Home",
                tint = Color.Black,
            )
        }
}
