/*
 * Jumps the handle's x animation, with no tween, to the horizontal middle of the image, cancelling
 * any running animation.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.testing

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState

suspend fun snapHandleToCenter(
    handleXAnim: Animatable<Float, AnimationVector1D>,
    imageWidthPx: MutableFloatState,
) {
    // Reads the width at call time, e.g. 1080f gives 540f.
    val centerX = imageWidthPx.floatValue / 2
    handleXAnim.snapTo(centerX)
}
