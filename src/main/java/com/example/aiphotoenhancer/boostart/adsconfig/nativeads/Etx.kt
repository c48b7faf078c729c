/*
 * Gives Compose a shared ad-button background, a linear gradient between two fixed colors, applied
 * through background() on the existing modifier chain.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

fun Modifier.adsButtonBackground(): Modifier {
    return this.background(
        Brush.linearGradient(
            listOf(
                Color(0xFF85EBFF),
                Color(0xFFAC70FF)
            )
        )
    )
}
