package com.example.aiphotoenhancer.boostart.ui.screen.testing

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.example.aiphotoenhancer.boostart.R
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

@Composable
fun NewChapterBeforeAfterImageSlider2(
    modifier: Modifier = Modifier,
    beforeImage: Int,
    afterImage: Int,
    sliderBar: Int = R.drawable.slider_bar,
    maxLoops: Int = 3
) {
    // Starts at 1f rather than 0 so the clipProgress division is never by zero, and the sweep
    // guard (> 1f) stays false until a real width is measured.
    var imageWidthPx by remember { mutableFloatStateOf(1f) }
    val animatablePosition = remember { Animatable(0f) }
    var isDragging by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Sweeps the handle across the image maxLoops times, then parks it in the middle.
    LaunchedEffect(imageWidthPx, isDragging) {
        // The effect restarts whenever the width or isDragging changes, cancelling a running
        // sweep; it only sweeps while isDragging is false.
        if (imageWidthPx > 1f && !isDragging) {
            repeat(maxLoops) {
                animatablePosition.animateTo(imageWidthPx, animationSpec = tween(1800, easing = LinearEasing))
                animatablePosition.animateTo(0f, animationSpec = tween(1800, easing = LinearEasing))
            }
            animatablePosition.animateTo(imageWidthPx / 2f, animationSpec = tween(1200, easing = LinearEasing))
        }
    }

    // Fraction of the width covered by the handle, e.g. position 270 on a 1080px width gives 0.25;
    // coerceIn keeps animation overshoot inside 0..1.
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
        // weight(1f) gives the image area all remaining height in the Column.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .onSizeChanged {
                    imageWidthPx = it.width.toFloat()
                    // Only the first layout (position still 0) eases the handle to the centre;
                    // later size changes keep the current position.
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
            Image(
                painter = painterResource(afterImage),
                contentDescription = "After Image",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Crop
            )
            // Drawn over the after image and clipped by a shape driven by clipProgress, so the
            // after image shows through the rest.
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
                        // The handle is 32dp wide, so subtracting 16dp centres it on the position,
                        // e.g. 16dp = 44px at density 2.75, so position 540 gives x = 496.
                        IntOffset(
                            x = animatablePosition.value.roundToInt() - 16.dp
                                .toPx()
                                .roundToInt(), y = 0
                        )
                    }
                    .pointerInput(Unit) {
                        // The target is computed from the current animated value, clamped to
                        // 0..imageWidthPx, and each drag step animates over 150ms.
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
                            onDragStart = { isDragging = true; scope.launch { animatablePosition.animateTo( 0f, tween(100) ) } },
                            onDragEnd = { isDragging = true },
                            onDragCancel = { isDragging = true }
                        )
                    }
            ) {
                Box(
                    modifier = Modifier.fillMaxHeight()
                ) {
                    // A 2dp white divider line runs the full height behind the centred slider bar
                    // image.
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
