/*
 * Animates the given progress value from wherever it currently is up to 1 over one second,
 * suspending until done.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun animatePathProgress(pathProgress: Animatable<Float, AnimationVector1D>) {
	pathProgress.animateTo(
		targetValue = 1f,
		animationSpec = tween(durationMillis = 1000)
	)
}
