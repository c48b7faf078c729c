/*
 * Wraps an immediate, unanimated jump of the handle's x position into a block that callers launch
 * as a coroutine.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.testing

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

private fun snapHandleXAnimTo(
    handleXAnim: Animatable<Float, AnimationVector1D>,
    newX: Float
): suspend CoroutineScope.() -> Unit {
    return {
        handleXAnim.snapTo(newX)
    }
}
