/*
 * Yields a launchable block that stops the handle's running x animation, keeping the current value
 * rather than snapping anywhere.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.testing

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

private fun stopSlider2HandleXAnim(
    handleXAnim: Animatable<Float, AnimationVector1D>
): suspend CoroutineScope.() -> Unit {
    return {
        handleXAnim.stop()
    }
}
