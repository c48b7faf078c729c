/*
 * Runs an endless pointer loop that builds a freehand path from the first pointer's press, move
 * and release events, storing it in the caller's path and previous-point state. On release, a
 * non-empty path is expanded through the transform helpers. The result is recorded as a segment in
 * the view model, drawn onto a copy of the current bitmap, and pushed back as the new bitmap.
 * Eraser mode forces one symmetry copy and no mirroring. Input is dropped while redrawing is in
 * progress.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw

import android.graphics.Bitmap
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.copy
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import com.example.magicdoodleandroid.Screen.DoodleDraw.ViewModel.MagicPaintViewModel

suspend fun AwaitPointerEventScope.handleDrawPointerInput(
	viewModel: MagicPaintViewModel,
	center: Offset,
	colorLineShadow: Color,
	deviceWidth: Int,
	deviceHeight: Int,
	isRedrawing: State<Boolean>,
	randomColorShadow: State<Boolean>,
	strokeShadow: State<StrokeLineDoodleType>,
	randomColorInline: State<Boolean>,
	strokeInline: State<StrokeLineDoodleType>,
	previousPoint: MutableState<Offset?>,
	currentPath: MutableState<Path>,
	isEraserMode: State<Boolean>,
	symmetryCount: State<Int>,
	isHorizontalMirror: State<Boolean>,
	isVerticalMirror: State<Boolean>,
	currentWidth: State<Float>,
	enableShadow: State<Boolean>
) {
	while (true) {
		val event = awaitPointerEvent()
		// Only the first change is read, so extra fingers are ignored; events with no changes are
		// skipped.
		val change = event.changes.firstOrNull() ?: continue
		val point = change.position
		// Non-finite coordinates are discarded before they can reach the path.
		if (point.x.isFinite() && point.y.isFinite()) {
			if (isRedrawing.value) {
				Log.e("DKM Android", "Cant draw because of re-drawing")
			} else when (event.type) {
				PointerEventType.Press -> {
					if (!randomColorShadow.value && strokeShadow.value is StrokeLineDoodleType.Random) {
						viewModel.updateRandomColorShadow(true)
					}
					if (!randomColorInline.value && strokeInline.value is StrokeLineDoodleType.Random) {
						viewModel.updateRandomColorInline(true)
					}
					previousPoint.value = point
					currentPath.value =
						Path().apply { moveTo(point.x, point.y) }
					change.consume()
				}

				// Smooth the stroke with a quadratic curve ending at the midpoint
				PointerEventType.Move ->
					previousPoint.value?.let {
						currentPath.value.quadraticBezierTo(
							it.x, it.y,
							(it.x + point.x) / 2f, (it.y + point.y) / 2f
						)
						previousPoint.value = point
						// Assigning a fresh copy gives the state a new instance, so observers see
						// the change; the in-place bezier call alone leaves the same reference.
						currentPath.value = currentPath.value.copy()
						change.consume()
					}

				PointerEventType.Release -> {
					viewModel.updateRandomColorShadow(false)
					viewModel.updateRandomColorInline(false)

					if (!currentPath.value.isEmpty) {
						val isEraserActive = isEraserMode.value
						// For example, with a symmetry count of 4 and eraser on, the value becomes
						// 1 and both mirror flags become false.
						val symmetryXYCount = if (isEraserActive) 1 else symmetryCount.value
						val horizontalMirror = if (isEraserActive) false else isHorizontalMirror.value
						val verticalMirror = if (isEraserActive) false else isVerticalMirror.value
						val path = generateTransformedPaths(
							currentPath.value,
							center,
							symmetryXYCount,
							horizontalMirror,
							verticalMirror
						)

						val multiPath = generateTransformedMultiPaths(
							currentPath.value,
							center,
							symmetryXYCount,
							horizontalMirror,
							verticalMirror
						)

						// The view model stores the multi-path variant, while the bitmap is drawn
						// from the single-path segment.
						val strokeSegment = StrokeSegment(
							color = if (isEraserActive) Color.Black.copy(alpha = 1f) else colorLineShadow,
							lineWidth = currentWidth.value,
							transformedPaths = listOf(path),
							imageName = if (strokeInline.value is StrokeLineDoodleType.Image) (strokeInline.value as StrokeLineDoodleType.Image).name else "",
							isEraser = isEraserActive,
							isEnableShadow = enableShadow.value
						)

						Log.d("DKM Android", " paths123 add: $path")
						viewModel.addSegment(
							strokeSegment.copy(transformedPaths = multiPath)
						)
						// Reuses the current bitmap only if it is mutable; otherwise it starts
						// from a blank bitmap of the device size. Either way, it draws onto a
						// copy, so the previous bitmap is left as it was.
						val resultBitmap = (viewModel.getCurrentBitmap()?.takeIf { it.isMutable } ?: Bitmap.createBitmap(
							deviceWidth,
							deviceHeight,
							Bitmap.Config.ARGB_8888
						)).let { current ->
							drawPathsToBitmap(
								current.copy(
									Bitmap.Config.ARGB_8888, true
								),
								listOf(strokeSegment.copy()), isEraserMode.value, enableShadow.value
							)
						}

						viewModel.pushBitmap(resultBitmap)
					}
					// Resets the path and anchor even for an empty path, so the next Move without
					// a Press is ignored.
					currentPath.value = Path()
					previousPoint.value = null
					change.consume()
				}
				else -> {}
			}
		}
	}
}
