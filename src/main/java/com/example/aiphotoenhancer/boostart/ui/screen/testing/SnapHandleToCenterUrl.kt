/*
 * Snaps the handle's x animation to half the image's current width, cancelling any animation in
 * progress.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.testing

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState

suspend fun snapHandleToCenterUrl(
    handleXAnim: Animatable<Float, AnimationVector1D>,
    imageWidthPx: MutableFloatState,
) {
    // A width of 1200f puts the handle at 600f.
    val centerX = imageWidthPx.floatValue / 2
    handleXAnim.snapTo(centerX)
}
