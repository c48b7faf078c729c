/*
 * Returns a coroutine block that halts any animation on the handle's x, leaving the value wherever
 * it stopped.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.testing

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

private fun stopHandleXAnim(
    handleXAnim: Animatable<Float, AnimationVector1D>
): suspend CoroutineScope.() -> Unit {
    return {
        handleXAnim.stop()
    }
}
