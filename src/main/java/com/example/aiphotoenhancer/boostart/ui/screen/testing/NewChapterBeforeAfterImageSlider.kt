/*
 * Compose before/after comparison sliders. Each one stacks a base image under a second image
 * clipped by NewChapterBeforeAfterClipShape, using a fraction equal to the handle x divided by the
 * measured box width, and draws a handle strip at that x. The handle position lives in an
 * Animatable. onSizeChanged writes the width into float state, which starts at 1 so the fraction
 * never divides by zero. Where a LaunchedEffect runs an automatic sweep, it is keyed on that width
 * and a dragging flag, so it waits for a real measurement, and where a drag handle exists, the
 * first drag ends it. The image sources are drawable resources, URLs loaded by Coil, or a Bitmap.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.testing

import android.graphics.Bitmap
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.screen.resultpreview.ShimmerAsyncImage
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.annotation.DrawableRes
import androidx.compose.ui.geometry.Offset
import coil.compose.AsyncImage
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope

/**
 * Layers two copies of the result image, split by RightHalfClip and LeftHalfClip, under an
 * optional bitmap clipped by the handle fraction, with a 32dp draggable strip on top. It has no
 * LaunchedEffect sweep, so the handle moves only through snapHandleToCenterBlur at layout and
 * snapHandleToBlur while dragging.
 */
@Composable
fun BeforeAfterImageSliderUrlBlur(
    bitmap: Bitmap?,
    urlResult :String,
    cornerRadius: Dp = 16.dp,
    modifier: Modifier = Modifier,
) {
    // Until onSizeChanged runs, offsetX is 0, so the fraction below is 0 / 1 = 0 and the bitmap
    // gets a zero-fraction shape.
    val widthPx = remember { mutableFloatStateOf(1.toFloat()) } // avoid divide-by-zero
    // Handle x in pixels from the left edge of the image box. It feeds both the strip offset and
    // clippingFraction, so the drawn handle and the clip edge come from the same value.
    val offsetX = remember { Animatable(0f) }
    val isDragging = remember { mutableStateOf(false) }

    // Coroutine scope for animation
    val coroutineScope = rememberCoroutineScope()

    // Calculate the clipping fraction (0 to 1 range)
    val clippingFraction = if (widthPx.floatValue > 0) {
        // Example: a width of 1080 px with the handle at 270 px gives 0.25. coerceIn caps the
        // result at 1 if the box shrinks below an offset set for a wider box.
        offsetX.value / widthPx.floatValue
    } else {
        // Reached only when onSizeChanged has written a width of 0.
        0f
    }.coerceIn(0f, 1f)

    // Clipping rounded corners to the container
    val containerModifier = modifier
        .clip(RoundedCornerShape(cornerRadius))
        .clipToBounds()

    // The single weighted child takes the Column's remaining height, so the caller's modifier
    // decides the slider's size.
    Column(
        modifier = containerModifier
    ) {
        // onSizeChanged fires after the first layout and again on every size change. It records
        // the width and, only while offsetX is still exactly 0, calls snapHandleToCenterBlur, so a
        // handle the user has moved keeps its place.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .onSizeChanged { size -> // Measure the size of the Box
                    widthPx.floatValue = size.width.toFloat() // Update width dynamically
                    // 0 is the initial value. A handle dragged fully to the left edge also reads
                    // 0, so it is handed to snapHandleToCenterBlur again on the next size change.
                    if (offsetX.value==0f){
                        coroutineScope.launch {
                            snapHandleToCenterBlur(offsetX, widthPx)
                        }
                    }
                }
        ) {
            // 1. Result image: sharp right half, blurred left half
            Box(modifier = Modifier.fillMaxSize()) {
                // Both copies receive the same url and bitmap and differ only in clip shape and
                // the 15dp blur on the second. Modifier.blur takes effect only on Android 12 and
                // newer and is ignored on older versions.
                ShimmerAsyncImage(urlResult, bitmap, Modifier.fillMaxSize().clip(RightHalfClip()))
                ShimmerAsyncImage(urlResult, bitmap, Modifier.fillMaxSize().clip(LeftHalfClip()).blur(15.dp))
            }
            // 2. Bitmap image, clipped to the slider position
            if (bitmap != null) {
                // Drawn after the result copies, so it sits on top of them. The rounded clip and
                // the fraction clip intersect. clippingFraction is read during composition, so
                // every change of offsetX recomposes this image with a new shape.
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "After Image",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(cornerRadius)) // Outer corners rounding
                        .clip(
                            NewChapterBeforeAfterClipShape(
                                clippingFraction
                            )
                        ), // Apply custom clipping
                    contentScale = ContentScale.Crop,
                )
            }
            // 3. Sliding Divider
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(32.dp) // Divider width
                    .align(Alignment.CenterStart)
                    .offset { IntOffset(offsetX.value.roundToInt() - 16.dp.toPx().roundToInt(), 0) }
                    .pointerInput(Unit) {
                        // pointerInput keyed on Unit keeps one gesture coroutine for the
                        // composable's whole life. The callbacks still see the current width
                        // because they read widthPx.floatValue each time. A drag must begin inside
                        // the 32dp strip, since only this box has the detector.
                        detectDragGestures(
                            onDragStart = {
                                isDragging.value=true
                                coroutineScope.launch {
                                    // Launched because detectDragGestures callbacks are not
                                    // suspend functions. onDrag launches a new coroutine per event
                                    // for the same reason.
                                    stopHandleBlur(offsetX)
                                }
                            },
                            onDragEnd = {
                                isDragging.value=true
                            },
                            onDragCancel = {
                                isDragging.value=true
                            },
                            onDrag = { change, dragAmount ->
                                change.consume()
                                val newOffset = (offsetX.value + dragAmount.x).coerceIn(0f, widthPx.floatValue)
                                // Animate to the new offset smoothly
                                coroutineScope.launch {
                                    // The new offset is the current offsetX plus the event's x
                                    // delta, clamped to [0, width]. Example: offset 500 and delta
                                    // -40 give 460, and a delta that would pass an edge stops at 0
                                    // or at the width.
                                    snapHandleToBlur(offsetX, newOffset)
                                }
                            }
                        )
                    }
            ) {
                // Centers a white line and the slider_bar icon in the 32dp strip. The strip is
                // shifted left by 16dp so its middle sits on offsetX: at density 2, a handle at
                // 400 px puts the strip's left edge at 368 px.
                Box(modifier = Modifier.fillMaxHeight()) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .background(Color.White)
                            .fillMaxHeight()
                            .width(4.dp)
                    )

                    // Center Button
                    Image(
                        painter = painterResource(R.drawable.slider_bar), // Your arrow icon resource
                        contentDescription = "Slider Bar",
                        modifier = Modifier
                            .size(32.dp, 20.dp) // Width: 32.dp, Height: 20.dp
                            .align(Alignment.Center),
                        contentScale = ContentScale.FillHeight // Ensures the image fills the height
                    )
                }
            }

        }
    }



}

/**
 * Drawable-resource variant that sweeps the handle across maxLoops times, then parks it at the
 * center. Nothing sets isDragging back to false after a drag, so once a drag starts the sweep does
 * not run again.
 */
@Composable
fun NewChapterBeforeAfterImageSlider2(
    modifier: Modifier = Modifier,
    beforeImage: Int,
    afterImage: Int,
    sliderBar: Int = R.drawable.slider_bar,
    maxLoops: Int = 3
) {
    // Starts at 1 so clipProgress divides by a nonzero value, and so the effect's > 1f check holds
    // the sweep until a real width is measured.
    var imageWidthPx by remember { mutableFloatStateOf(1f) }
    // Handle x in pixels; drives both the strip offset and clipProgress.
    val animatablePosition = remember { Animatable(0f) }
    // Key of the LaunchedEffect below. Turning it true restarts that effect, which then returns at
    // once, and the restart also cancels any sweep animation it was running.
    var isDragging by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Sweeps the handle across the image maxLoops times, then parks it in the middle.
    LaunchedEffect(imageWidthPx, isDragging) {
        // A width of 1 or less means no usable measurement yet. With maxLoops 3 the sequence is
        // three round trips of 3600 ms plus 1200 ms to the center, 12 s in all. A maxLoops of 0 or
        // below skips straight to the center move.
        if (imageWidthPx > 1f && !isDragging) {
            repeat(maxLoops) {
                // Tweens have a fixed duration, so speed depends on distance: crossing 1080 px
                // takes 1800 ms, 0.6 px per ms, and a leg that starts mid-image moves more slowly.
                animatablePosition.animateTo(imageWidthPx, animationSpec = tween(1800, easing = LinearEasing))
                animatablePosition.animateTo(0f, animationSpec = tween(1800, easing = LinearEasing))
            }
            // The target follows imageWidthPx. A width change restarts the effect, and the whole
            // sequence runs again from wherever the handle is.
            animatablePosition.animateTo(imageWidthPx / 2f, animationSpec = tween(1200, easing = LinearEasing))
        }
    }

    // Example: width 1000 and position 250 give 0.25. A position past the width after the box
    // shrinks still gives 1.
    val clipProgress =
        if (imageWidthPx > 0f) (animatablePosition.value / imageWidthPx).coerceIn(
            0f,
            1f
        ) else 0f

    Column(
        modifier = modifier.clip(RoundedCornerShape(16.dp)).clipToBounds(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The width written here is a LaunchedEffect key, so the first real measurement is what
        // starts the sweep.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .onSizeChanged {
                    imageWidthPx = it.width.toFloat()
                    // Only while the handle is still at 0, this starts a 500 ms move to the
                    // center. An Animatable runs one animation at a time, so this move and the
                    // sweep's animateTo interrupt each other. The interrupted animateTo throws
                    // CancellationException, which ends the coroutine that called it.
                    if (animatablePosition.value == 0f) {
                        scope.launch {
                            animatablePosition.animateTo(
                                targetValue = imageWidthPx / 2f,
                                animationSpec = tween(durationMillis = 500)
                            )
                        }
                    }
                }
        ) {
            // The after image fills the box underneath. The before image drawn next covers it only
            // where its clip allows.
            Image(
                painter = painterResource(afterImage),
                contentDescription = "After Image",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Crop
            )
            // Here the fraction clip comes before the rounded clip, the reverse of the bitmap
            // variants; the two clips intersect either way.
            Image(
                painter = painterResource(beforeImage),
                contentDescription = "Before Image",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(NewChapterBeforeAfterClipShape(clipProgress))
                    .clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Crop
            )
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(32.dp)
                    .align(Alignment.CenterStart)
                    .offset {
                        // Subtracts half of the 32dp strip so the strip's center, where the line
                        // and icon sit, lines up with the handle position.
                        IntOffset(
                            x = animatablePosition.value.roundToInt() - 16.dp
                                .toPx()
                                .roundToInt(), y = 0
                        )
                    }
                    .pointerInput(Unit) {
                        // Each drag event starts a 150 ms animateTo toward the clamped target. A
                        // newer event cancels the move still in flight, so the handle trails the
                        // finger slightly instead of jumping.
                        detectDragGestures(
                            onDrag = { change, dragAmount ->
                                change.consume()
                                val newPositionPx =
                                    (animatablePosition.value + dragAmount.x).coerceIn(
                                        0f,
                                        imageWidthPx
                                    )
                                scope.launch {
                                    animatablePosition.animateTo(
                                        newPositionPx,
                                        tween(durationMillis = 150)
                                    )
                                }
                            },
                            onDragStart = { isDragging = true; scope.launch { animatablePosition.stop() } },
                            onDragEnd = { isDragging = true },
                            onDragCancel = { isDragging = true }
                        )
                    }
            ) {
                // Stacks a 2dp white line and the sliderBar icon, both centered in the 32dp strip.
                Box(
                    modifier = Modifier.fillMaxHeight()
                ) {
                    Box(
                        modifier = Modifier.align(alignment = Alignment.Center).background(Color.White)
                            .fillMaxHeight().width(2.dp)
                    )
                    Image(
                        painter = painterResource(sliderBar),
                        contentDescription = "Slider Bar",
                        modifier = Modifier
                            .size(width = 32.dp, height = 20.dp)
                            .align(Alignment.Center),
                        contentScale = ContentScale.FillHeight
                    )
                }
            }
        }
    }
}

// Before/after image comparison with a draggable divider that sweeps across
// the image on its own until the user drags it.
@Composable
fun NewChapterBeforeAfterImageSlider(
    @DrawableRes beforeImageRes: Int,
    @DrawableRes afterImageRes: Int,
    @DrawableRes sliderBarRes: Int = R.drawable.slider_bar,
    modifier: Modifier = Modifier,
) {
    // Kept as the state object and read through floatValue. It starts at 1 for the same
    // nonzero-width reason as the other variants.
    val imageWidthPx = remember { mutableFloatStateOf(1f) }
    // Handle x in pixels. It stays 0 until onSizeChanged snaps it to the center.
    val sliderX = remember { Animatable(0f) }
    // A LaunchedEffect key that turns true on the first drag and is never set back to false here,
    // so the sweep never resumes after a drag.
    var isUserDragging by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Reading floatValue as a key makes each new width cancel and restart the effect, starting
    // from the handle's current position.
    LaunchedEffect(imageWidthPx.floatValue, isUserDragging) {
        // A width of 1 or less means the box has not been measured to a real size.
        if (imageWidthPx.floatValue <= 1f) return@LaunchedEffect
        // Returning here after a drag starts leaves the handle where the user put it.
        if (isUserDragging) return@LaunchedEffect

        // If the handle starts from the center snap, this leg covers half the width in the full
        // 1800 ms, half the speed of the later legs.
        sliderX.animateTo(
            targetValue = imageWidthPx.floatValue * 1f,
            animationSpec = tween(
                durationMillis = 1800,
                easing = LinearEasing,
            ),
        )

        // Sweep back and forth between the left and right edges.
        while (true) {
            // The loop has no exit. It ends only when the effect is cancelled by a key change or
            // by leaving composition, or when stop() or snapTo on sliderX interrupts an animateTo
            // and its CancellationException propagates.
            sliderX.animateTo(
                imageWidthPx.floatValue * 0f,
                tween(
                    durationMillis = 1800,
                    easing = LinearEasing
                )
            )
            // The width is re-read on every pass, although a width change already restarts the
            // whole effect.
            sliderX.animateTo(
                imageWidthPx.floatValue * 1f,
                tween(
                    durationMillis = 1800,
                    easing = LinearEasing,
                )
            )
        }
    }

    // Example: width 1080 and handle 540 give 0.5, half the image.
    val clipFraction =
        if (imageWidthPx.floatValue > 0f) {
            (sliderX.value / imageWidthPx.floatValue).coerceIn(0f, 1f)
        } else {
            // Reached only when a zero width has been measured.
            0f
        }

    Column(
        modifier =
            modifier
                .clip(RoundedCornerShape(16.dp))
                .clipToBounds(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .onSizeChanged { size ->
                        imageWidthPx.floatValue = size.width.toFloat()

                        // Snaps to the center without animating, and only while the handle is
                        // still exactly 0. A width of 1080 puts it at 540. snapTo also stops any
                        // animation running on sliderX.
                        if (sliderX.value == 0f) {
                            coroutineScope.launch {
                                sliderX.snapTo(imageWidthPx.floatValue / 2f)
                            }
                        }
                    },
            contentAlignment = Alignment.Center,
        ) {
            // The after image sits underneath; the before image drawn next covers only the part
            // its clip allows.
            Image(
                painter = painterResource(id = afterImageRes),
                contentDescription = "After Image",
                modifier =
                    Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Crop,
            )

            // clipFraction is read during composition, so every sweep frame and drag step
            // recomposes this image with a new clip shape.
            Image(
                painter = painterResource(id = beforeImageRes),
                contentDescription = "Before Image",
                modifier =
                    Modifier
                        .fillMaxSize()
                        .clip(NewChapterBeforeAfterClipShape(clipFraction))
                        .clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Crop,
            )

            Box(
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .width(32.dp)
                        .align(Alignment.CenterStart)
                        .offset {
                            // Shifts the 32dp strip left by 16dp so its middle sits on sliderX.
                            IntOffset(
                                x = sliderX.value.roundToInt() - 16.dp.toPx().roundToInt(),
                                y = 0,
                            )
                        }.pointerInput(Unit) {
                            // A drag start restarts the effect through its key and stops any
                            // animation still in flight. Drag steps use snapTo, so the handle
                            // follows the finger with no lag.
                            detectDragGestures(
                                onDragStart = {
                                    isUserDragging = true
                                    coroutineScope.launch { sliderX.stop() }
                                },
                                onDragEnd = { isUserDragging = true },
                                onDragCancel = { isUserDragging = true },
                                onDrag = { change, dragAmount ->
                                    change.consume()
                                    val newValue =
                                        (sliderX.value + dragAmount.x)
                                            .coerceIn(0f, imageWidthPx.floatValue)

                                    coroutineScope.launch {
                                        // Example: handle 540 and delta +30 give 570. Values
                                        // outside [0, width] are clamped to the nearer edge.
                                        sliderX.snapTo(newValue)
                                    }
                                },
                            )
                        },
                contentAlignment = Alignment.TopStart,
            ) {
                // Centers a 2dp white line and the sliderBarRes icon in the 32dp strip.
                Box(
                    modifier = Modifier.fillMaxHeight(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Box(
                        modifier =
                            Modifier
                                .align(Alignment.Center)
                                .background(Color.White)
                                .fillMaxHeight()
                                .width(2.dp),
                    )

                    Image(
                        painter = painterResource(id = sliderBarRes),
                        contentDescription = "Slider Bar",
                        modifier =
                            Modifier
                                .size(width = 32.dp, height = 20.dp)
                                .align(Alignment.Center),
                        contentScale = ContentScale.FillHeight,
                    )
                }
            }
        }
    }
}

/**
 * Coil loads urlResult into the full box, with an optional bitmap drawn over it and clipped by the
 * handle fraction. The handle sweeps edge to edge without end until the first drag.
 */
@Composable
fun BeforeAfterImageSliderUrl(
    beforeBitmap: Bitmap?,
    urlResult: String,
    cornerRadius: Dp = 16.dp,
    modifier: Modifier = Modifier
) {
    // The effect below reads a value of 1 or less as "not measured yet".
    var imageWidthPx by remember { mutableFloatStateOf(1f) } // Initialize to 1 to avoid division by zero
    // Animatable to control handle X position
    val handleXAnimatable = remember { Animatable(0f) } // Initialize, will be set on layout
    // Track if user is manually dragging
    val isDragging = remember { mutableStateOf(false) }
    // Coroutine scope for animation and async work
    val coroutineScope = rememberCoroutineScope()


    // Either key change cancels the running loop and restarts the effect. After a drag, isDragging
    // stays true, so each restart returns at once.
    LaunchedEffect(imageWidthPx, isDragging.value) { // Run animation when slider width is determined
        if (imageWidthPx <= 1f) return@LaunchedEffect // Don't animate if width is not yet valid
        if (isDragging.value) return@LaunchedEffect // Pause animation when dragging

        // Each pass takes 1800 ms to the right edge and 1800 ms back to 0, at constant speed.
        while (true) { // Infinite animation loop

            handleXAnimatable.animateTo(
                targetValue = imageWidthPx * 1.0f,
                animationSpec = tween(durationMillis = 1800, easing = LinearEasing)
            )

            handleXAnimatable.animateTo(
                targetValue = imageWidthPx * 0f,
                animationSpec = tween(durationMillis = 1800, easing = LinearEasing)
            )


        }
    }

    // Calculate clipping fraction based on handle position
    val clipByFraction =
        if (imageWidthPx > 0) (handleXAnimatable.value / imageWidthPx).coerceIn(0f, 1f) else 0f



    // The caller's modifier gets the cornerRadius clip, so the images and the handle are trimmed
    // to the rounded outline.
    Column(
        modifier = modifier.clip(RoundedCornerShape(cornerRadius)).clipToBounds(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
         
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .onSizeChanged { size ->
                    imageWidthPx = size.width.toFloat()

                    // While the handle is still at 0, this starts an 1800 ms move to the right
                    // edge with the tween's default easing. The loop's first leg has the same
                    // target; since one Animatable runs one animation at a time, whichever starts
                    // later cancels the other.
                    if (handleXAnimatable.value == 0f) {
                        coroutineScope.launch {
                            handleXAnimatable.animateTo(
                                targetValue = imageWidthPx * 1.0f,
                                animationSpec = tween(durationMillis = 1800)
                            )
                        }
                    }

                },
            contentAlignment = Alignment.Center
        ) {

            // Coil loads urlResult asynchronously and fills the whole box once it arrives.
            AsyncImage(
                model = urlResult,
                contentDescription = "Before Image",
                modifier = Modifier
                    .fillMaxSize()
         .clip(RoundedCornerShape(cornerRadius))
                ,
                contentScale = ContentScale.Crop
            )

            // AFTER image (clipped)
            beforeBitmap?.let {
                // Drawn only when beforeBitmap is non-null. Without it, only the URL image and the
                // moving handle are visible.
                Image(
                    bitmap = it.asImageBitmap(),
                    contentDescription = "After Image",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(cornerRadius))
                        .clip(
                            NewChapterBeforeAfterClipShape(
                                clipByFraction
                            )
                        ),
                    contentScale = ContentScale.Crop
                )
            }

            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(32.dp)
                    .align(Alignment.CenterStart)
                    .offset {
                        // Example: at density 3, 16dp is 48 px, so a handle at 600 px puts the
                        // strip's left edge at 552 px.
                        val x = handleXAnimatable.value.roundToInt() - (16.dp.toPx().roundToInt())
                        IntOffset(x, 0)
                    }
                    .pointerInput(Unit) {
                        // A drag start sets isDragging, which cancels the loop through the effect
                        // key, and also stops any animation in flight. Each drag step then
                        // launches its own move toward the clamped position.
                        detectDragGestures(
                            onDragStart = { _: Offset ->
                                isDragging.value = true
                                coroutineScope.launch {
                                    // Launched because the gesture callback is not a suspend
                                    // function.
                                    resetHandleAnimation(handleXAnimatable)
                                }
                            },
                            onDragEnd = {
                                isDragging.value =
                                    true
                            }, // Keep animation paused after drag end
                            onDragCancel = {
                                isDragging.value =
                                    true
                            }, // Keep animation paused after drag cancel
                            onDrag = { change, dragAmount ->
                                change.consume() // Consume the gesture
                                val newX = (handleXAnimatable.value + dragAmount.x)
                                    .coerceIn(0f, imageWidthPx)

                                // Move to new position smoothly
                                coroutineScope.launch {
                                    // Each new drag event starts another animateTo, which cancels
                                    // the move still running, so the handle eases toward the
                                    // finger.
                                    moveHandleAnimation(handleXAnimatable, newX)
                                }
                            }
                        )
                    },

                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier.fillMaxHeight()
                ) {
                    // White vertical line → 4dp wide, full height
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .background(Color.White)
                            .fillMaxHeight()
                            .width(4.dp)
                    )

                    // Drawn over the 4dp white line at the center of the 32dp strip.
                    Image(
                        painter = painterResource(R.drawable.slider_bar),
                        contentDescription = "Slider Bar",
                        modifier = Modifier.size(32.dp,20.dp).align(Alignment.Center), // Adjust size as needed
                        contentScale = ContentScale.FillHeight
                    )
                }
            }
        }
    }
}

// Helper function to move the handle smoothly.
private suspend fun moveHandleAnimation(
    animatable: Animatable<Float, *>,
    targetX: Float
) {
    // Without a spec, animateTo uses the Animatable's default spring. It cancels any animation
    // already running, and it throws CancellationException if a later call interrupts it.
    animatable.animateTo(
        targetValue = targetX
    )
}

// Helper function to stop any running handle animation.
private suspend fun resetHandleAnimation(
    animatable: Animatable<Float, *>
) {
    // Cancels any running animation and leaves the value where it stopped.
    animatable.stop()
}

// Before/after image slider whose divider sweeps back and forth across the two images.
@Composable
fun BeforeAfterImageSlider2Url(
    urlBefore: String,
    urlAfter: String,
    cornerRadius: Dp = 16.dp,
    modifier: Modifier = Modifier
) {
    // Width of the divider box. The offset below subtracts 1dp, half of it, to center the line on
    // the handle.
    val dividerWidthDp = 2.dp

    // Written by onBeforeAfterSlider2UrlSizeChanged. It starts at 1 so the fraction never divides
    // by zero.
    val imageWidthPxState = remember { mutableFloatStateOf(1f) }
    // Handle x in pixels; drives both the divider offset and the clip fraction.
    val handleXAnim = remember { Animatable(0f) }
    // Read as a key of the LaunchedEffect below; when true, the effect returns without sweeping.
    val isDragging = remember { mutableStateOf(false) }

    val scope = rememberCoroutineScope()

    // Restarts on every width change and sweeps 1800 ms to the right edge, then 1800 ms back to 0.
    LaunchedEffect(imageWidthPxState.floatValue, isDragging.value) {
        if (imageWidthPxState.floatValue <= 1f) return@LaunchedEffect
        if (isDragging.value) return@LaunchedEffect
        // Runs until the effect is cancelled by a key change, by leaving composition, or by an
        // interrupting animation on handleXAnim.
        while (true) {
            handleXAnim.animateTo(
                targetValue = imageWidthPxState.floatValue * 1f,
                animationSpec = tween(durationMillis = 1800, easing = LinearEasing)
            )
            handleXAnim.animateTo(
                targetValue = imageWidthPxState.floatValue * 0f,
                animationSpec = tween(durationMillis = 1800, easing = LinearEasing)
            )
        }
    }
    // Example: width 800 and handle 200 give 0.25.
    val fraction =
        if (imageWidthPxState.floatValue > 0f)
            (handleXAnim.value / imageWidthPxState.floatValue).coerceIn(0f, 1f)
        else 0f

    Column(
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .clipToBounds(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Slider image block:
        Box(
            modifier = Modifier
                .weight(1f).fillMaxWidth()
                .onSizeChanged { size ->
                    onBeforeAfterSlider2UrlSizeChanged(
                        handleXAnim,
                        scope,
                        imageWidthPxState,
                        size
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            // The before image fills the box underneath.
            AsyncImage(
                model = urlBefore,
                contentDescription = "Before Image",
                modifier = Modifier.fillMaxSize()
                    .clip(RoundedCornerShape(cornerRadius)),
                contentScale = ContentScale.Crop
            )
            // In this variant the after image is the one clipped by the fraction, drawn over the
            // before image.
            AsyncImage(
                model = urlAfter,
                contentDescription = "After Image",
                modifier = Modifier.fillMaxSize()
                    .clip(RoundedCornerShape(cornerRadius))
                    .clip(NewChapterBeforeAfterClipShape(fraction)),
                contentScale = ContentScale.Crop
            )

            // Divider
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(dividerWidthDp)
                    .align(Alignment.CenterStart)
                    .offset {
                        // Centers the 2dp line on the handle. There is no pointerInput, so this
                        // divider cannot be dragged.
                        IntOffset(
                            handleXAnim.value.roundToInt() - 1.dp.toPx().roundToInt(),
                            0
                        )
                    }, contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier.fillMaxHeight(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Box(
                        modifier = Modifier.align(Alignment.Center)
                            .background(Color.White)
                            .fillMaxHeight()
                            .width(2.dp),
                    )
                }
            }
        }
    }
}

/**
 * Reads the width back from the state. onBeforeAfterSlider2UrlSizeChanged calls it right after
 * writing, so it returns the new width.
 */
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
 * Runs from onSizeChanged of BeforeAfterImageSlider2Url. It records the width, then, only while
 * the handle is at exactly 0, moves it to the center with the default spring. For example, a width
 * of 900 targets 450.
 */
private fun onBeforeAfterSlider2UrlSizeChanged(
    animatable: Animatable<Float, AnimationVector1D>,
    scope: CoroutineScope,
    containerWidth: MutableFloatState,
    size: IntSize
) {
    // Written before the check so the target below reads the new width. The write also restarts
    // the LaunchedEffect keyed on this state.
    setBeforeAfterSlider2UrlFloat(containerWidth, size.width.toFloat())
    // Only start the animation while the slider is still at its initial position
    if (animatable.value == 0f) {
        // Launched in the composable's scope because onSizeChanged cannot suspend. This move and
        // the sweep share one Animatable, so the later one cancels the earlier.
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

/**
 * Writes the measured width for onBeforeAfterSlider2UrlSizeChanged.
 */
private fun setBeforeAfterSlider2UrlFloat(state: MutableFloatState, value: Float) {
    state.floatValue = value
}
