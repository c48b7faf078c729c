/*
 * Provides the Compose drawing surface for the remove-object screen, together with colour helpers,
 * symmetry path builders and stroke painters. In normal mode, touch events build a live Path that
 * is previewed with symmetry applied on top of the model's current bitmap. On finger lift, the
 * path is handed to the model as a shadow/inline pair of SegmentDecor. In redraw mode, touch is
 * ignored and three LaunchedEffects form a loop: a segment index change starts a 500 ms progress
 * animation, reaching 1f waits and advances the index, and the canvas draws that segment's
 * background plus its partial paths. The canvas size reported by onSizeChanged triggers the
 * model's bitmap creation on the next pre-draw.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.Log
import android.view.ViewTreeObserver
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.copy
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.magicdoodleandroid.Screen.DoodleDraw.ViewModel.MagicPaintViewModel
import com.example.magicdoodleandroid.Screen.DoodleDraw.ViewModel.MagicPaintViewModelFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Palette used by Color.random(), so every random stroke colour is one of these fixed entries.
 */
val colorOptions = listOf(
    Color(0xFFFF3B3B),
    Color(0xFFFFA500),
    Color(0xFFFBD12C),
    Color(0xFF00FF00),
    Color(0xFF00FFFF),
    Color(0xFF1E90FF),
    Color(0xFFFF69B4),
    Color(0xFFFF00FF),
    Color(0xFFADFF2F),
    Color(0xFF00FA9A),
    Color(0xFF7FFF00),
    Color(0xFFFF1493),
    Color(0xFF00CED1),
    Color(0xFFFFD700),
    Color(0xFFFF4500)
)

/**
 * Picks uniformly from colorOptions and never generates an arbitrary colour.
 */
fun Color.Companion.random(): Color {
    return colorOptions.random()
}

/**
 * Extension function để chuyển Color sang mã hex
 * @return Mã hex KHÔNG có dấu # (ví dụ: "FF5733")
 */
fun Color.toHexString(): String {
    // Components are floats in 0..1 scaled to 0..255, so 1.0 becomes 255 ("FF") and 0.5 becomes
    // 127 ("7F"); alpha is not included in the result.
    val red = (this.red * 255).toInt().coerceIn(0, 255)
    val green = (this.green * 255).toInt().coerceIn(0, 255)
    val blue = (this.blue * 255).toInt().coerceIn(0, 255)

    return String.format("%02X%02X%02X", red, green, blue)
}

// Optional: Extension để tạo Color từ hex string
fun Color.Companion.fromHex(hex: String): Color {
    // Short input is left-padded, so "F" is read as "00000F", meaning a blue of 15/255.
    val cleanHex = hex.removePrefix("#").padStart(6, '0')
    return try {
        // For an 8-digit value such as "80FF5733", only the low three bytes are read by the shifts
        // below, so the leading byte is ignored.
        val rgb = cleanHex.toLong(16).toInt()
        Color(
            red = ((rgb shr 16) and 0xFF) / 255f,
            green = ((rgb shr 8) and 0xFF) / 255f,
            blue = (rgb and 0xFF) / 255f,
            alpha = 1f
        )
    } catch (e: Exception) {
        // Non-hex characters, or too many digits for a Long, throw inside the try and end here.
        Color.White // fallback color
    }
}


// Màn hình vẽ: hiển thị bitmap hiện tại, nét đang vẽ và hoạt ảnh vẽ lại từng segment.
@Composable
fun NewChapterRemoveObjectDrawView(
    modifier: Modifier = Modifier,
    model: MagicPaintViewModel = viewModel(factory = MagicPaintViewModelFactory(false, false, 1)),
    isRedraw: Boolean = false,
) {

    // Default colour for both the preview stroke and the committed shadow segment, unless random
    // colours are switched on.
    val colorLineShadow = Color(0xFFF27474)

    val segments by model.segments.collectAsState()

    // Holds the stroke being drawn. It is replaced with a fresh Path at stroke start, on each
    // Straight move and after committing.
    val currentPath = remember { mutableStateOf(Path()) }

    // A null value means no finger is down. This is what separates the start-of-stroke branch from
    // the move and release branches below.
    val previousPoint = remember { mutableStateOf<Offset?>(null) }

    val shadowWidth by model.shadowWidth.collectAsState()

    val strokeLineTypeState by model.strokeLineType.collectAsState()

    val inlineLineTypeState by model.inlineLineType.collectAsState()


    val beginRandomColorShadow by model.beginRandomColorShadow.collectAsState()
    val beginRandomColorInline by model.beginRandomColorInline.collectAsState()



    val isMirrorX by model.isMirrorX.collectAsState()

    val isMirrorY by model.isMirrorY.collectAsState()

    val symmetryCount by model.symmetryCount.collectAsState()

    val isRedrawing by model.isRedrawing.collectAsState()

    // Biến để hiển thị segment hiện tại
    val currentRedrawSegmentIndex by model.currentRedrawSegmentIndex.collectAsState()


    val view = LocalView.current
    // The size comes from the whole device screen rather than from the canvas, so center is the
    // screen midpoint. It is the pivot for symmetry, mirroring and Straight lines.
    val displayMetrics = Resources.getSystem().displayMetrics
    val width = displayMetrics.widthPixels
    val height = displayMetrics.heightPixels
    val isEnableShadow by model.isEnableShadow.collectAsState()
    val center = Offset(width / 2f, height / 2f)

    val scope = rememberCoroutineScope()

    val isEraserEnabled by model.isEraserEnabled.collectAsState()

    // Tiến trình vẽ path (0f -> 1f)
    val pathProgress = remember { Animatable(0f) }
    // Filled by onSizeChanged. It stays Zero until first layout, which keeps the bitmap-creation
    // effect from firing early.
    val viewSize = remember { mutableStateOf(IntSize.Zero) }

    val context = LocalContext.current

    // Keyed on the canvas size, so it runs again on every resize, but only when the view is not in
    // redraw mode.
    LaunchedEffect(viewSize.value) {
        if (!isRedraw) {

            // Restarts when the canvas gets (or changes) its size, so the stroke bitmap matches it.
            if (viewSize.value != IntSize.Zero) {
                // The listener removes itself on its first call, so each size change asks the
                // model for a bitmap exactly once. It then returns true so that frame still draws.
                val listener = object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        view.viewTreeObserver.removeOnPreDrawListener(this)
                        model.checkAndCreateBitmapIfNeeded(viewSize.value)
                        return true
                    }
                }
                view.viewTreeObserver.addOnPreDrawListener(listener)
            }
        } else {
            Log.d("DKM Android", "onPreDraw 123 $isRedraw")
        }

    }

    // Restarts whenever the redraw index or the redraw flag changes, which starts the animation
    // for each new segment.
    LaunchedEffect(currentRedrawSegmentIndex, isRedrawing) {
        if (isRedraw) {
            // The bounds check stops the loop once the index passes the last segment.
            if (isRedrawing && currentRedrawSegmentIndex < segments.size) {
                // Reset progress
                pathProgress.snapTo(0f)

                // Segment 0 is skipped at once without animating. Every later index plays a 500 ms
                // ease-in-out draw from progress 0 to 1.
                if (currentRedrawSegmentIndex == 0) {
                    model.advanceRedrawSegment()
                } else {
                    // Chỉ redraw segment conveyor khi isRedraw = true
                    scope.launch {
                        // Animate path drawing
                        try {
                            // Reaching targetValue 1f is what the effect keyed on
                            // pathProgress.value waits for before it advances.
                            pathProgress.animateTo(
                                targetValue = 1f,
                                animationSpec = tween(
                                    durationMillis = 500,
                                    easing = CubicBezierEasing(0.42f, 0.0f, 0.58f, 1.0f)
                                )
                            )
                        } catch (e: CancellationException) {
                            // Rethrown so that cancelling the scope still stops the coroutine
                            // instead of being swallowed by the generic catch.
                            throw e
                        } catch (_: Exception) {
                            // Jumping to 1f on any other failure still hits the completion check,
                            // so the redraw sequence keeps going.
                            pathProgress.snapTo(1f)
                        }
                    }
                }
            }

        }else{
            Log.d("DKM Android", "onPreRedraw 123 $isRedraw")
        }
    }


    // The key is read on every animation frame, but only the exact value 1f acts. It pauses 500
    // ms, resets and moves to the next segment, which in turn restarts the effect above.
    LaunchedEffect(pathProgress.value) {
        if (isRedraw) {
            if (pathProgress.value == 1f) {
                delay(500)
                pathProgress.snapTo(0f)
                model.advanceRedrawSegment()
            }
        }else{
            Log.d("DKM Android", "onPreRedraw 123 $isRedraw")
        }
    }


    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomCenter,
    ) {


        Canvas(
            modifier = Modifier.matchParentSize()
                .clipToBounds()
                .background(Color.Transparent)
                .onSizeChanged {
                    // Every layout size change is stored here and picked up by the LaunchedEffect
                    // keyed on viewSize.
                    viewSize.value = it
                }
                .pointerInput(isRedrawing) {
                    // Keyed on isRedrawing, so this block restarts and rechecks it whenever
                    // redraw starts or ends.
                    if (!isRedrawing) {
                        awaitPointerEventScope {

                            while (true) {
                                val event = awaitPointerEvent()
                                // Only the first pointer change is read, so extra fingers do not
                                // start or extend strokes.
                                val change = event.changes.first()
                                when {

                                    // Finger down with no stroke in progress: the model's redo and
                                    // record state is cleared before a new path starts at the
                                    // touch point.
                                    change.pressed && previousPoint.value == null -> {
                                        model.setIsCustomStroke(true)
                                        model.removeRedoMovement()
                                        model.removeStrokeHubRecordRemoveObject()
                                        previousPoint.value = change.position
                                        currentPath.value = Path().apply {
                                            moveTo(change.position.x, change.position.y)
                                        }

                                        model.removeRedoMovement()
                                    }

                                    // In Free mode, each move appends a straight segment to the
                                    // current point, so the path follows the finger as a polyline.
                                    change.pressed && previousPoint.value != null && strokeLineTypeState is StrokeLineDoodleType.Free -> {

                                        currentPath.value.lineTo(
                                            change.position.x, change.position.y
                                        )

                                        previousPoint.value = change.position
                                    }

                                    // In Straight mode, the path is rebuilt on every move as one
                                    // line from center to the finger, so only the last position
                                    // counts.
                                    change.pressed && previousPoint.value != null && strokeLineTypeState is StrokeLineDoodleType.Straight -> {
                                        currentPath.value = Path().apply {
                                            moveTo(center.x, center.y)
                                            lineTo(change.position.x, change.position.y)
                                        }
                                    }


                                    // Finger lifted: the stroke is committed. previousPoint is
                                    // cleared in every case so the next press starts fresh.
                                    !change.pressed && previousPoint.value != null -> {

                                        var inlineColor = colorLineShadow
                                        // An Image inline type with a non-empty name makes the
                                        // inline segment transparent unless random inline colour
                                        // is on.
                                        if (inlineLineTypeState is StrokeLineDoodleType.Image) {
                                            if ((inlineLineTypeState as StrokeLineDoodleType.Image).name.isNotEmpty()) {
                                                inlineColor = Color.Transparent

                                            }
                                        }

                                        // A press and release with no movement leaves only a
                                        // moveTo. Android treats that as an empty path, so no
                                        // segment is added.
                                        if (!currentPath.value.isEmpty) {

                                            // An eraser stroke is added too; the model reads the
                                            // eraser flag and clears the mask under it.
                                            model.addSegmentByUser(
                                                SegmentDecor(
                                                    color = if (beginRandomColorShadow) Color.random() else colorLineShadow,
                                                    toolStroke = StrokeShadowDoodleType.Normal(shadowWidth),
                                                    strokeLineType = strokeLineTypeState,
                                                    symmetry = symmetryCount,
                                                    mirrorX = isMirrorX,
                                                    mirrorY = isMirrorY
                                                ), SegmentDecor(
                                                    color = if (beginRandomColorInline) Color.random() else inlineColor,
                                                    toolStroke = StrokeShadowDoodleType.Normal(
                                                        shadowWidth
                                                    ),
                                                    strokeLineType = inlineLineTypeState,
                                                    symmetry = symmetryCount,
                                                    mirrorX = isMirrorX,
                                                    mirrorY = isMirrorY
                                                ), currentPath.value.copy(), center
                                            )
                                            // The model received a copy, so replacing this state
                                            // does not alter the stored segment.
                                            currentPath.value = Path()
                                        }

                                        previousPoint.value = null
                                    }
                                }
                            }

                        }
                    }
                }

        ) {

            // Redraw mode shows the stored background for the current index, then only that
            // segment, drawn up to pathProgress.
            if (isRedrawing) {
                val backGroundImage = model.getBitMapBackground(currentRedrawSegmentIndex)
                if (backGroundImage != null) {
                    drawImage(backGroundImage.asImageBitmap(), Offset.Zero)
                }

                // Assumes currentRedrawSegmentIndex is a valid index into segments whenever
                // isRedrawing is true.
                val oldSegments = segments[currentRedrawSegmentIndex]
                oldSegments.transformedPaths.forEach { path ->
                    drawAnimatedPath(
                        path =  path,
                        color = oldSegments.color,
                        lineWidth = oldSegments.lineWidth,
                        progress = pathProgress.value,
                        shadowColor = oldSegments.color,
                        isEraserEnabled = oldSegments.isEraser,
                        isEnableShadow = oldSegments.isEnableShadow,
                    )
                }

            } else {

                // Normal mode draws the committed bitmap first, then the live stroke on top of it.
                val bitMapInput = model.getCurrentBitmap()
                if (bitMapInput != null) {
                    drawImage(bitMapInput.asImageBitmap(), Offset.Zero)
                }

                // The preview appears only after the first move. It uses the same symmetry the
                // committed segment will get, except for eraser strokes.
                if (!currentPath.value.isEmpty) {
                    val name = if (inlineLineTypeState is StrokeLineDoodleType.Image) {
                        (inlineLineTypeState as StrokeLineDoodleType.Image).name
                    } else ""

                    // Eraser strokes drop symmetry and mirroring and draw in black. An Image
                    // inline brush with a name multiplies the width by six, so a shadowWidth of 10
                    // previews at 60.
                    drawPathWithAndroidShadow(
                        path = generateTransformedPaths(
                            original = currentPath.value,
                            center = center,
                            symmetryCount = if (isEraserEnabled) 1 else symmetryCount,
                            isMirrorX = if (isEraserEnabled) false else isMirrorX,
                            isMirrorY = if (isEraserEnabled) false else isMirrorY
                        ),
                        lineWidth = if (isEraserEnabled || name.isEmpty()) shadowWidth else shadowWidth * 6,
                        color = if (isEraserEnabled) Color.Black else colorLineShadow,
                        shadowColor = colorLineShadow,
                        isEraserEnabled = isEraserEnabled,
                        isEnableShadow = isEnableShadow,
                    )
                }
            }
        }

    }
}

/**
 * @param original Path gốc (tâm nét vẽ)
 * @param center Vector tâm quay
 * @param symmetryCount Số lượng bản sao xoay
 * @param isMirrorX Bật/tắt đối xứng X
 * @param isMirrorY Bật/tắt đối xứng Y
 */
fun generateTransformedPaths(
    original: Path,
    center: Offset,
    symmetryCount: Int,
    isMirrorX: Boolean,
    isMirrorY: Boolean
): Path {
    // All transformed copies are gathered into one Android path, so the result draws as a single
    // multi-contour Path.
    val path = android.graphics.Path()
    for (i in 0 until symmetryCount) {
        // Rotations are spread evenly: a symmetryCount of 4 gives 0, 90, 180 and 270 degrees. A
        // count of 0 or less skips the loop and returns an empty path.
        val angle = i * (360f / symmetryCount)
        // Each rotation always adds three copies. When a mirror flag is false, its entry is
        // another unflipped copy, so a count of 4 yields 12 contours.
        val options = listOf(
            Triple(false, false, angle),                     // gốc
            Triple(isMirrorX, false, angle),                 // flipX
            Triple(false, isMirrorY, angle),                 // flipY
        )

        for ((flipX, flipY, deg) in options) {
            val matrix = android.graphics.Matrix()

            // The post-operations apply in order: shift so center.x is at the origin, negate x,
            // then shift back. The result reflects across the vertical line through center.
            if (flipX) {
                matrix.postTranslate(-center.x, 0f)
                matrix.postScale(-1f, 1f)
                matrix.postTranslate(center.x, 0f)
            }

            if (flipY) {
                matrix.postTranslate(0f, -center.y)
                matrix.postScale(1f, -1f)
                matrix.postTranslate(0f, center.y)
            }

            // Rotation is applied after any flip, about the same center, so a mirrored copy is
            // then turned by the same angle as the plain one.
            matrix.postRotate(deg, center.x, center.y)

            // A new Android Path is built from the original and transformed, so the caller's path
            // is never changed.
            val androidPath = android.graphics.Path(original.asAndroidPath()).apply {
                transform(matrix)
            }

            path.addPath(androidPath)
        }
    }

    // The combined Android path is turned back into a Compose Path for drawing.
    return path.asComposePath()
}


/**
 * Resamples every contour into a polyline of points 1 pixel apart along its length, so curves
 * become short straight segments.
 */
fun android.graphics.Path.asComposePath(): Path {
    val composePath = Path()
    // With forceClosed set to false, open contours are measured as drawn, without a closing edge.
    val measure = android.graphics.PathMeasure(this, false)
    var length = measure.length
    val coords = FloatArray(2)
    val tan = FloatArray(2)

    var isFirst = true
    var distance = 0f
    val step = 1f // độ dài giữa 2 điểm lấy mẫu (càng nhỏ càng mượt)

    // Samples fall at whole-pixel distances: a contour 3.5 long gives points at 0, 1, 2 and 3,
    // with the first one a moveTo.
    while (distance <= length) {
        measure.getPosTan(distance, coords, tan)
        if (isFirst) {
            composePath.moveTo(coords[0], coords[1])
            isFirst = false
        } else {
            composePath.lineTo(coords[0], coords[1])
        }
        distance += step
        // When a contour runs out, the measure moves to the next one. Distance resets and a new
        // moveTo starts, so separate contours are not joined.
        if (distance > length && measure.nextContour()) {
            length = measure.length
            distance = 0f
            isFirst = true
        }
    }

    return composePath
}


// Hàm vẽ animation path lên Canvas bằng native canvas
fun DrawScope.drawAnimatedPath(
    path: Path,
    color: Color,
    lineWidth: Float,
    progress: Float,
    shadowColor: Color = Color.Red,
    shadowRadius: Float = 24f,
    offsetX: Float = 0f,
    offsetY: Float = 0f,
    isEraserEnabled: Boolean,
    isEnableShadow: Boolean
) {
    // Shows a growing prefix of the path. The prefix is rebuilt every frame from samples taken 1
    // pixel apart, up to progress times the length.
    val androidPath = path.asAndroidPath()
    val pathMeasure = android.graphics.PathMeasure(androidPath, false)
    // PathMeasure reports the first contour's length, and nextContour is never called here, so
    // only that contour is animated.
    val totalLength = pathMeasure.length
    // For example, a length of 200 at progress 0.25 gives 50, which samples distances 0 through 50
    // into 51 points.
    val currentLength = totalLength * progress

    val currentPath = Path()
    var distance = 0f
    val step = 1f

    if (currentLength > 0) {
        var first = true
        val coords = FloatArray(2)
        val tan = FloatArray(2)
        // A progress of 0 leaves currentLength at 0, so the loop is skipped and an empty path is
        // drawn.
        while (distance <= currentLength && distance <= totalLength) {
            pathMeasure.getPosTan(distance, coords, tan)
            if (first) {
                currentPath.moveTo(coords[0], coords[1])
                first = false
            } else {
                currentPath.lineTo(coords[0], coords[1])
            }
            distance += step
        }
    }

    // The core stroke colour depends on the mode: black for eraser segments, white when shadow is
    // on (over a coloured glow), otherwise the segment colour.
    val mainPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = lineWidth
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        if (isEraserEnabled) {
            setColor(Color.Black.toArgb())
        } else {
            if (isEnableShadow) {
                setColor(Color.White.toArgb())
            } else {
                setColor(color.toArgb())
            }
        }
    }

    val shadowPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = lineWidth
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        if (!isEraserEnabled && isEnableShadow) {
            setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor.toArgb())
        }
        setColor(color.toArgb())
    }

    // Paint để tạo hiệu ứng glow mạnh hơn
    val glowPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = lineWidth
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor.toArgb())
    }

    // Paint cho hiệu ứng bóng đổ phức tạp
    val innerGlowPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = lineWidth
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor.copy(alpha = 0.8f).toArgb())
    }

    drawIntoCanvas { canvas ->
        val nativeCanvas = canvas.nativeCanvas
        canvas.save()

        // Both glow layers are drawn only for non-eraser segments with shadow on. The core stroke
        // is always drawn last so it sits on top.
        if (!isEraserEnabled) {
            if (isEnableShadow) {
                nativeCanvas.drawPath(currentPath.asAndroidPath(), glowPaint)
                nativeCanvas.drawPath(currentPath.asAndroidPath(), innerGlowPaint)
            }
        }

        nativeCanvas.drawPath(currentPath.asAndroidPath(), mainPaint)
        canvas.restore()
    }
}

fun DrawScope.drawPathWithAndroidShadow(
    path: Path,
    lineWidth: Float,
    color: Color,
    shadowColor: Color = Color.Red,
    shadowRadius: Float = 24f,
    offsetX: Float = 0f,
    offsetY: Float = 0f,
    isEraserEnabled: Boolean,
    isEnableShadow: Boolean
) {
    // Coloured stroke, given a shadow layer when shadow is enabled and the stroke is not an
    // eraser. mainPaint then covers its centre at the same width.
    val backgroundPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = lineWidth
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        if (!isEraserEnabled) {
            if (isEnableShadow) {
                setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor.toArgb())
            }
        }
        setColor(color.toArgb())
    }

    // Uses the same colour rule as the core paint in drawAnimatedPath: black for eraser, white
    // when shadow is on, otherwise the given colour.
    val mainPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = lineWidth
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        if (isEraserEnabled) {
            setColor(Color.Black.toArgb())
        } else {
            if (isEnableShadow) {
                setColor(Color.White.toArgb())
            } else {
                setColor(color.toArgb())
            }
        }
    }

    // Paint để tạo hiệu ứng glow mạnh hơn
    val glowPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = lineWidth
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor.toArgb())
    }

    Log.d("DKM", "siuuu $isEraserEnabled")

    drawIntoCanvas { canvas ->
        val canvas = canvas.nativeCanvas
        canvas.save()
        // The glow path is drawn twice, so two shadow layers stack before the coloured and core
        // strokes are added.
        if (!isEraserEnabled) {
            if (isEnableShadow) {
                canvas.drawPath(path.asAndroidPath(), glowPaint)
                canvas.drawPath(path.asAndroidPath(), glowPaint)
            }
        }
        // Order matters: glow, then coloured stroke, then core. The same width means only the last
        // paint's colour shows in the stroke body.
        canvas.drawPath(path.asAndroidPath(), backgroundPaint)
        canvas.drawPath(path.asAndroidPath(), mainPaint)
        canvas.restore()
    }
}



/**
 * Uses the same flip and rotate transforms as generateTransformedPaths but keeps each copy as its
 * own Path. It returns exactly three entries per rotation, for example 12 when symmetryCount is 4.
 */
fun generateTransformedMultiPaths(
    original: Path,
    center: Offset,
    symmetryCount: Int,
    isMirrorX: Boolean,
    isMirrorY: Boolean
): List<Path> {
    val paths = mutableListOf<Path>()

    // A symmetryCount of 0 or less returns an empty list.
    for (i in 0 until symmetryCount) {
        val angle = i * (360f / symmetryCount)

        val options = listOf(
            Triple(false, false, angle),
            Triple(isMirrorX, false, angle),
            Triple(false, isMirrorY, angle),
        )

        for ((flipX, flipY, deg) in options) {
            val matrix = android.graphics.Matrix()

            if (flipX) {
                matrix.postTranslate(-center.x, 0f)
                matrix.postScale(-1f, 1f)
                matrix.postTranslate(center.x, 0f)
            }

            if (flipY) {
                matrix.postTranslate(0f, -center.y)
                matrix.postScale(1f, -1f)
                matrix.postTranslate(0f, center.y)
            }

            matrix.postRotate(deg, center.x, center.y)

            val androidPath = android.graphics.Path(original.asAndroidPath()).apply {
                transform(matrix)
            }

            val composePath = androidPath.asComposePath()
            paths.add(composePath)
        }
    }

    return paths
}

/**
 * Paints the segments straight into the given bitmap and returns that same object. The bitmap must
 * be mutable for an Android Canvas to wrap it.
 */
fun drawPathsToBitmap(
    bitmap: Bitmap,
    segments: List<StrokeSegment>,
    isEraserEnabled: Boolean = false,
    isEnableShadow: Boolean = false
): Bitmap {

    // Drawing happens in list order, so later segments paint over earlier ones.
    val canvas = android.graphics.Canvas(bitmap)

    segments.forEach { segment ->
        val mainPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = segment.lineWidth
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

        val backgroundPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = segment.lineWidth
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            // The two flags apply to every segment in the call, not per segment. With shadow on,
            // all strokes are painted white; otherwise each uses its own colour.
            setColor(
                if (!isEraserEnabled) {
                    if (isEnableShadow) {
                        Color.White.toArgb()
                    } else {
                        segment.color.toArgb()
                    }
                } else {
                    Color.Transparent.toArgb()
                }
            )
        }

        // CLEAR mode sets every pixel under the stroke to fully transparent, which is how eraser
        // segments cut holes in the bitmap.
        val eraserPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = segment.lineWidth
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        // One flag decides the mode for the whole list: either all segments erase or all segments
        // paint.
        if (isEraserEnabled) {
            // Every path in transformedPaths is drawn; a segment with an empty list draws
            // nothing.
            segment.transformedPaths.forEach { path ->
                canvas.drawPath(path.asAndroidPath(), eraserPaint)
            }
        } else {
            segment.transformedPaths.forEach { path ->
                canvas.drawPath(path.asAndroidPath(), backgroundPaint)
            }
        }
    }
    // The input bitmap, now changed, is returned for chaining. No copy is made.
    return bitmap
}
