package com.example.aiphotoenhancer.boostart.ui.screen.testing

import android.graphics.Bitmap
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.R
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@Composable
fun BeforeAfterImageSliderUrl(
    beforeBitmap: Bitmap?,
    urlResult: String,
    cornerRadius: Dp = 16.dp,
    modifier: Modifier = Modifier
) {
    var imageWidthPx by remember { mutableFloatStateOf(1f) } // Initialize to 1 to avoid division by zero
    // Animatable to control handle X position
    val handleXAnimatable = remember { Animatable(0f) } // Initialize, will be set on layout
    // Track if user is manually dragging
    val isDragging = remember { mutableStateOf(false) }
    // Coroutine scope for animation and async work
    val coroutineScope = rememberCoroutineScope()


    // The keys restart this effect when the width changes or dragging toggles. Setting isDragging
    // to true cancels the running loop. Nothing shown ever sets it back to false, so the sweep
    // never resumes after the first drag.
    LaunchedEffect(imageWidthPx, isDragging.value) { // Run animation when slider width is determined
        if (imageWidthPx <= 1f) return@LaunchedEffect // Don't animate if width is not yet valid
        if (isDragging.value) return@LaunchedEffect // Pause animation when dragging

        // Each pass sweeps 0 → width → 0 at a constant speed, 1800 ms per leg, for a 3.6 s cycle.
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



    // The rounded corners apply to the whole slider, including the handle.
    Column(
        modifier = modifier.clip(RoundedCornerShape(cornerRadius)).clipToBounds(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the image area the full column height.
        Box(
         
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .onSizeChanged { size ->
                    imageWidthPx = size.width.toFloat()

                    // A handle still at 0 is treated as the first layout and gets a single sweep
                    // to the right edge. Any later animateTo on the same Animatable cancels this
                    // one, so whichever call starts last controls the handle.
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
                // This is drawn over the URL image, so the URL image shows wherever this one is
                // clipped away. If beforeBitmap is null, only the URL image appears.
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
                        // The handle box is 32dp wide, so half its width is subtracted to centre
                        // it on the split. For example, with the handle at 300px and a density of
                        // 2, 16dp is 32px, giving x = 268.
                        val x = handleXAnimatable.value.roundToInt() - (16.dp.toPx().roundToInt())
                        IntOffset(x, 0)
                    }
                    .pointerInput(Unit) {
                        detectDragGestures(
                            onDragStart = { _: Offset ->
                                isDragging.value = true
                                coroutineScope.launch {
                                    // Stopping leaves the handle where it is, so the drag
                                    // continues from the visible position rather than from an
                                    // animation target.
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
                                    // newX is already clamped to 0..imageWidthPx. Each drag event
                                    // starts a new animateTo, which cancels the previous one, so
                                    // the handle chases the latest finger position.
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

                    // The bar graphic sits centred on the white line.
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
    // With no animationSpec, the default spring is used. This suspends until the target is reached
    // or another animation on the same Animatable cancels it.
    animatable.animateTo(
        targetValue = targetX
    )
}

// Helper function to stop any running handle animation.
private suspend fun resetHandleAnimation(
    animatable: Animatable<Float, *>
) {
    // This stops at the current value without snapping to any target.
    animatable.stop()
}
