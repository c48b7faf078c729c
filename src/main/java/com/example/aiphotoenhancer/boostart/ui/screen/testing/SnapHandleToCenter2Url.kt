/*
 * Snaps the handle's x animation to half the image's current width, cancelling any animation in
 * progress.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.testing

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState

suspend fun snapHandleToCenter2Url(
    handleXAnim: Animatable<Float, AnimationVector1D>,
    imageWidthPx: MutableFloatState,
) {
    // A width of 720f puts the handle at 360f.
    val centerX = imageWidthPx.floatValue / 2
    handleXAnim.snapTo(centerX)
}
