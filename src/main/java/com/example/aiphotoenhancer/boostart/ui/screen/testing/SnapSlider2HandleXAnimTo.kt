/*
 * Returns a coroutine block that, once launched, sets the handle's x straight to newX, cancelling
 * any animation still running on it.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.testing

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

private fun snapSlider2HandleXAnimTo(
    handleXAnim: Animatable<Float, AnimationVector1D>,
    newX: Float
): suspend CoroutineScope.() -> Unit {
    return {
        handleXAnim.snapTo(newX)
    }
}
