/*
 * Snaps the handle's animated x to half the image width kept in a float state.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.testing

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope

// Moves the handle to the horizontal middle of the image.
private fun snapSlider2HandleXAnimToCenter(
    handleXAnim: Animatable<Float, AnimationVector1D>,
    imageWidthPx: MutableFloatState
): suspend CoroutineScope.() -> Unit {
    // Width is read when the block runs, not when built, so a width of 1080f snaps to 540f.
    return {
        handleXAnim.snapTo(imageWidthPxValue(imageWidthPx) / 2)
    }
}

private fun imageWidthPxValue(
    imageWidthPx: MutableFloatState
): Float {
    return imageWidthPx.floatValue
}
