/*
 * Holds two reusable icon lambdas, drawing the ic_back and ic_back_to_home drawables tinted black
 * with fixed content descriptions.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removebackground

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.example.aiphotoenhancer.boostart.R

/**
 * Kept as a lambda value so callers can pass it straight into a composable icon slot.
 */
internal val backIcon: @Composable () -> Unit = {

    Icon(
        painterResource(R.drawable.ic_back), "Back",
        // tint the icon
        tint = Color.Black,
    )
}
internal val homeIcon: @Composable () -> Unit = {
    Icon(
        painterResource(R.drawable.ic_back_to_home), "Home",
        // tint the icon
        tint = Color.Black,
    )
}
