package com.example.aiphotoenhancer.boostart.ui.screen.testing

import androidx.annotation.DrawableRes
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

// Before/after image comparison with a draggable divider that sweeps across
// the image on its own until the user drags it.
@Composable
fun NewChapterBeforeAfterImageSlider(
    @DrawableRes beforeImageRes: Int,
    @DrawableRes afterImageRes: Int,
    @DrawableRes sliderBarRes: Int = R.drawable.slider_bar,
    modifier: Modifier = Modifier,
) {
    val imageWidthPx = remember { mutableFloatStateOf(1f) }
    val sliderX = remember { Animatable(0f) }
    var isUserDragging by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Changing either key cancels the running block, which stops any animateTo or sweep loop in
    // progress.
    LaunchedEffect(imageWidthPx.floatValue, isUserDragging) {
        // The width starts at 1f and means "not measured yet", so nothing animates before layout.
        if (imageWidthPx.floatValue <= 1f) return@LaunchedEffect
        // Every drag callback sets this to true and nothing resets it, so once the user drags, the
        // effect returns here and the sweep never restarts.
        if (isUserDragging) return@LaunchedEffect

        // Each leg takes 1800 ms whatever the distance. Starting from the centre, this first leg
        // moves at half the speed of a full sweep.
        sliderX.animateTo(
            targetValue = imageWidthPx.floatValue * 1f,
            animationSpec = tween(
                durationMillis = 1800,
                easing = LinearEasing,
            ),
        )

        // Sweep back and forth between the left and right edges.
        while (true) {
            sliderX.animateTo(
                imageWidthPx.floatValue * 0f,
                tween(
                    durationMillis = 1800,
                    easing = LinearEasing
                )
            )
            sliderX.animateTo(
                imageWidthPx.floatValue * 1f,
                tween(
                    durationMillis = 1800,
                    easing = LinearEasing,
                )
            )
        }
    }

    // This is the divider position as a share of the width. For example, 300 px of 1200 px gives
    // 0.25.
    val clipFraction =
        if (imageWidthPx.floatValue > 0f) {
            (sliderX.value / imageWidthPx.floatValue).coerceIn(0f, 1f)
        } else {
            // This guards against dividing by zero if the box is measured at zero width.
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

                        // On first measurement the divider still sits at its initial 0, so it is
                        // centred. A later resize keeps the old pixel position, and clipFraction
                        // clamps it if it now lies past the width.
                        if (sliderX.value == 0f) {
                            coroutineScope.launch {
                                // snapTo suspends, so it has to run in a coroutine rather than
                                // inside the layout callback.
                                sliderX.snapTo(imageWidthPx.floatValue / 2f)
                            }
                        }
                    },
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(id = afterImageRes),
                contentDescription = "After Image",
                modifier =
                    Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Crop,
            )

            // It is drawn after the after image, so it covers that image wherever its clip shape
            // lets it through.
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
                            // Shifting by half the 32 dp handle centres it on sliderX. At density
                            // 2, sliderX 300 puts its left edge at 268 px.
                            IntOffset(
                                x = sliderX.value.roundToInt() - 16.dp.toPx().roundToInt(),
                                y = 0,
                            )
                        }.pointerInput(Unit) {
                            // Only the 32 dp handle takes the drag, not the whole image.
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
                                        // newValue is read and clamped to 0..width before
                                        // launching, so it is based on the position at the time of
                                        // this drag event.
                                        sliderX.snapTo(newValue)
                                    }
                                },
                            )
                        },
                contentAlignment = Alignment.TopStart,
            ) {
                Box(
                    modifier = Modifier.fillMaxHeight(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // This 2 dp line is centred in the handle, so it sits exactly on sliderX.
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
