// Stand-in for the com.selletra.cropper library (not served here): written from this app's calls.
package com.selletra.cropper

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import com.selletra.cropper.settings.CropDefaults
import com.selletra.cropper.settings.CropProperties
import com.selletra.cropper.settings.CropStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shows [imageBitmap] fitted in the available space with a crop frame over it. The frame is moved
 * by dragging inside it and resized by dragging a corner (or, for a free frame, an edge). While the
 * frame keeps a ratio (see [frameRatio]) resizing keeps that ratio.
 *
 * Each time [crop] turns true the image pixels under the frame are cut out and handed to
 * [onCropSuccess] once; the caller resets [crop] for the next one.
 */
@Composable
fun ImageCropper(
    modifier: Modifier = Modifier,
    imageBitmap: ImageBitmap,
    contentDescription: String?,
    cropProperties: CropProperties = CropDefaults.properties(),
    cropStyle: CropStyle = CropDefaults.style(),
    crop: Boolean = false,
    onCropSuccess: (ImageBitmap) -> Unit
) {
    var containerSize by remember { mutableStateOf(IntSize.Zero) }
    // Where the fitted image lies in the container, in pixels.
    val imageRect = remember(imageBitmap, containerSize) {
        fitRect(imageBitmap.width, imageBitmap.height, containerSize)
    }
    val ratio = frameRatio(cropProperties, imageBitmap)
    var frame by remember(imageRect, ratio, cropProperties.overlayRatio) {
        mutableStateOf(initialFrame(imageRect, ratio, cropProperties.overlayRatio))
    }
    val currentFrame by rememberUpdatedState(frame)
    val currentOnCropSuccess by rememberUpdatedState(onCropSuccess)
    val currentBitmap by rememberUpdatedState(imageBitmap)
    val currentImageRect by rememberUpdatedState(imageRect)

    LaunchedEffect(crop) {
        if (!crop) return@LaunchedEffect
        val source = currentBitmap
        val shown = currentImageRect
        if (shown.width <= 0f || shown.height <= 0f) return@LaunchedEffect
        val cropped = withContext(Dispatchers.Default) {
            cropBitmap(source, shown, currentFrame)
        }
        currentOnCropSuccess(cropped)
    }

    val handleTouch = max(cropProperties.handleSize, 24f) * 1.5f
    val minSide = max(cropProperties.minFrameSize, 1f)

    Box(
        modifier = modifier
            .background(cropStyle.backgroundColor)
            .onSizeChanged { containerSize = it }
    ) {
        Image(
            bitmap = imageBitmap,
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(imageRect, ratio, cropProperties.overlayRatio, handleTouch, minSide) {
                    var grip = Grip.None
                    detectDragGestures(
                        onDragStart = { start -> grip = gripAt(frame, start, handleTouch, ratio > 0f) },
                        onDragEnd = { grip = Grip.None },
                        onDragCancel = { grip = Grip.None }
                    ) { change, drag ->
                        if (grip == Grip.None) return@detectDragGestures
                        change.consume()
                        frame = if (grip == Grip.Move) {
                            moveFrame(frame, drag, imageRect)
                        } else {
                            resizeFrame(frame, grip, change.position, imageRect, ratio, minSide)
                        }
                    }
                }
        ) {
            drawFrame(frame, cropStyle, cropProperties.handleSize)
        }
    }
}

private enum class Grip(val left: Boolean, val top: Boolean, val right: Boolean, val bottom: Boolean) {
    None(false, false, false, false),
    Move(false, false, false, false),
    TopLeft(true, true, false, false),
    TopRight(false, true, true, false),
    BottomLeft(true, false, false, true),
    BottomRight(false, false, true, true),
    Left(true, false, false, false),
    Top(false, true, false, false),
    Right(false, false, true, false),
    Bottom(false, false, false, true)
}

/** Width over height the frame keeps, or 0 for a free frame. */
private fun frameRatio(properties: CropProperties, image: ImageBitmap): Float {
    val asked = properties.aspectRatio.value
    return when {
        asked > 0f -> asked
        properties.fixedAspectRatio && image.height > 0 -> image.width.toFloat() / image.height
        else -> 0f
    }
}

private fun fitRect(width: Int, height: Int, container: IntSize): Rect {
    if (width <= 0 || height <= 0 || container.width <= 0 || container.height <= 0) return Rect.Zero
    val scale = min(container.width.toFloat() / width, container.height.toFloat() / height)
    val w = width * scale
    val h = height * scale
    val left = (container.width - w) / 2f
    val top = (container.height - h) / 2f
    return Rect(left, top, left + w, top + h)
}

/** The largest frame of [ratio] (or the image's shape) that fits, shrunk by [overlayRatio], centred. */
private fun initialFrame(imageRect: Rect, ratio: Float, overlayRatio: Float): Rect {
    if (imageRect.isEmpty) return Rect.Zero
    var w = imageRect.width
    var h = imageRect.height
    if (ratio > 0f) {
        if (w / h > ratio) w = h * ratio else h = w / ratio
    }
    w *= overlayRatio
    h *= overlayRatio
    val c = imageRect.center
    return Rect(c.x - w / 2f, c.y - h / 2f, c.x + w / 2f, c.y + h / 2f)
}

private fun gripAt(frame: Rect, p: Offset, touch: Float, keepsRatio: Boolean): Grip {
    val nearL = abs(p.x - frame.left) <= touch
    val nearR = abs(p.x - frame.right) <= touch
    val nearT = abs(p.y - frame.top) <= touch
    val nearB = abs(p.y - frame.bottom) <= touch
    val inX = p.x >= frame.left - touch && p.x <= frame.right + touch
    val inY = p.y >= frame.top - touch && p.y <= frame.bottom + touch
    return when {
        nearL && nearT -> Grip.TopLeft
        nearR && nearT -> Grip.TopRight
        nearL && nearB -> Grip.BottomLeft
        nearR && nearB -> Grip.BottomRight
        frame.contains(p) && !keepsRatio && nearL -> Grip.Left
        frame.contains(p) && !keepsRatio && nearR -> Grip.Right
        frame.contains(p) && !keepsRatio && nearT -> Grip.Top
        frame.contains(p) && !keepsRatio && nearB -> Grip.Bottom
        frame.contains(p) -> Grip.Move
        inX && inY && !keepsRatio && (nearL || nearR || nearT || nearB) -> when {
            nearL -> Grip.Left
            nearR -> Grip.Right
            nearT -> Grip.Top
            else -> Grip.Bottom
        }
        else -> Grip.None
    }
}

private fun moveFrame(frame: Rect, drag: Offset, bounds: Rect): Rect {
    val dx = drag.x.coerceIn(bounds.left - frame.left, bounds.right - frame.right)
    val dy = drag.y.coerceIn(bounds.top - frame.top, bounds.bottom - frame.bottom)
    return frame.translate(dx, dy)
}

private fun resizeFrame(frame: Rect, grip: Grip, p: Offset, bounds: Rect, ratio: Float, minSide: Float): Rect {
    if (ratio <= 0f) {
        // Free frame: each grabbed side follows the finger, inside the image, no smaller than minSide.
        val left = if (grip.left) p.x.coerceIn(bounds.left, frame.right - minSide) else frame.left
        val right = if (grip.right) p.x.coerceIn(frame.left + minSide, bounds.right) else frame.right
        val top = if (grip.top) p.y.coerceIn(bounds.top, frame.bottom - minSide) else frame.top
        val bottom = if (grip.bottom) p.y.coerceIn(frame.top + minSide, bounds.bottom) else frame.bottom
        return Rect(left, top, right, bottom)
    }
    // Fixed ratio: the opposite corner stays put and the frame grows towards the finger.
    val anchorX = if (grip.left) frame.right else frame.left
    val anchorY = if (grip.top) frame.bottom else frame.top
    val roomX = if (grip.left) anchorX - bounds.left else bounds.right - anchorX
    val roomY = if (grip.top) anchorY - bounds.top else bounds.bottom - anchorY
    // The finger's offset from the fixed corner, both sides taken in width terms and averaged, so
    // the frame follows a drag along either side or the diagonal.
    var w = (abs(p.x - anchorX) + abs(p.y - anchorY) * ratio) / 2f
    w = min(w, min(roomX, roomY * ratio))
    val minW = max(minSide, minSide * ratio)
    w = max(w, min(minW, min(roomX, roomY * ratio)))
    val newH = w / ratio
    val left = if (grip.left) anchorX - w else anchorX
    val top = if (grip.top) anchorY - newH else anchorY
    return Rect(left, top, left + w, top + newH)
}

private fun DrawScope.drawFrame(frame: Rect, style: CropStyle, handleSize: Float) {
    if (frame.isEmpty) return
    if (style.drawOverlay) {
        val dim = style.overlayColor
        drawRect(dim, Offset.Zero, Size(size.width, frame.top))
        drawRect(dim, Offset(0f, frame.bottom), Size(size.width, size.height - frame.bottom))
        drawRect(dim, Offset(0f, frame.top), Size(frame.left, frame.height))
        drawRect(dim, Offset(frame.right, frame.top), Size(size.width - frame.right, frame.height))
    }
    val line = style.handleColor
    if (style.drawGrid) {
        for (i in 1..2) {
            val x = frame.left + frame.width * i / 3f
            val y = frame.top + frame.height * i / 3f
            drawLine(line.copy(alpha = 0.6f), Offset(x, frame.top), Offset(x, frame.bottom), 1f)
            drawLine(line.copy(alpha = 0.6f), Offset(frame.left, y), Offset(frame.right, y), 1f)
        }
    }
    drawRect(line, frame.topLeft, frame.size, style = Stroke(style.strokeWidth))
    // L-shaped marks at the corners show where to grab.
    val arm = min(max(handleSize, 12f), min(frame.width, frame.height) / 2f)
    val w = style.strokeWidth * 2f
    val corners = listOf(
        frame.topLeft to Offset(1f, 1f),
        frame.topRight to Offset(-1f, 1f),
        frame.bottomLeft to Offset(1f, -1f),
        frame.bottomRight to Offset(-1f, -1f)
    )
    for ((c, d) in corners) {
        drawLine(line, c, Offset(c.x + d.x * arm, c.y), w)
        drawLine(line, c, Offset(c.x, c.y + d.y * arm), w)
    }
}

/** Cuts the image pixels under [frame] (screen pixels over the fitted image [shown]). */
private fun cropBitmap(image: ImageBitmap, shown: Rect, frame: Rect): ImageBitmap {
    val scale = image.width / shown.width
    val x = ((frame.left - shown.left) * scale).roundToInt().coerceIn(0, image.width - 1)
    val y = ((frame.top - shown.top) * scale).roundToInt().coerceIn(0, image.height - 1)
    val w = (frame.width * scale).roundToInt().coerceIn(1, image.width - x)
    val h = (frame.height * scale).roundToInt().coerceIn(1, image.height - y)
    val source = image.asAndroidBitmap()
    return Bitmap.createBitmap(source, x, y, w, h).asImageBitmap()
}
