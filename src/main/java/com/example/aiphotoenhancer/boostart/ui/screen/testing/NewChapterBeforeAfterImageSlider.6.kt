package com.example.aiphotoenhancer.boostart.ui.screen.testing

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun beforeAfterSlider2UrlFloatValue(state: MutableFloatState): Float {
    val value = state.floatValue
    return value
}

private fun beforeAfterSlider2UrlBooleanValue(state: MutableState<Boolean>): Boolean {
    val value = state.value
    return value
}

private fun setBeforeAfterSlider2UrlBoolean(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Records the new container width and moves a divider still at 0 to the middle.
 */
private fun onBeforeAfterSlider2UrlSizeChanged(
    animatable: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    containerWidth: MutableFloatState,
    size: IntSize
) {
    // Store the width first, because the launched animation reads it back to compute its target: a
    // 1080 px wide container sends the divider to 540.
    setBeforeAfterSlider2UrlFloat(containerWidth, size.width.toFloat())
    // Only start the animation while the slider is still at its initial position
    if (animatable.value == 0f) {
        // animateTo suspends, so it has to run in the given coroutine scope instead of in this
        // callback.
        scope.launch {
            animatable.animateTo(beforeAfterSlider2UrlFloatValue(containerWidth) / 2f)
        }
    }
}


private fun setBeforeAfterImageSliderUrlBlurFloat(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

private fun setNewChapterBeforeAfterImageSlider2Float(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

private fun setNewChapterBeforeAfterImageSliderFloat(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

private fun setBeforeAfterImageSliderUrlFloat(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

private fun setBeforeAfterSlider2UrlFloat(state: MutableFloatState, value: Float) {
    state.floatValue = value
}
