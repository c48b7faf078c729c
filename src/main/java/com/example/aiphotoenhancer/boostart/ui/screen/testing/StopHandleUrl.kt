/*
 * Halts any animation running on the handle's x value and leaves the handle wherever it currently
 * is.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.testing

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun stopHandleUrl(
    handleXAnim: Animatable<Float, AnimationVector1D>
) {
    handleXAnim.stop()
}
