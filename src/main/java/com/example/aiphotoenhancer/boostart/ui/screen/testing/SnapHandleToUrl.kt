/*
 * Jumps the handle's x animation straight to newX with no tween; snapTo also cancels any animation
 * still running.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.testing

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun snapHandleToUrl(
    handleXAnim: Animatable<Float, AnimationVector1D>,
    newX: Float
) {
    handleXAnim.snapTo(newX)
}
