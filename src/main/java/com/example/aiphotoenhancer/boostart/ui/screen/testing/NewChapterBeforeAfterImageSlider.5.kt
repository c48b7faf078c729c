package com.example.aiphotoenhancer.boostart.ui.screen.testing

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlin.math.roundToInt

// Before/after image slider whose divider sweeps back and forth across the two images.
@Composable
fun BeforeAfterImageSlider2Url(
    urlBefore: String,
    urlAfter: String,
    cornerRadius: Dp = 16.dp,
    modifier: Modifier = Modifier
) {
    val dividerWidthDp = 2.dp

    // Starts at 1 px as a "not measured yet" value; the sweep below stays idle until the Box
    // reports a real width.
    val imageWidthPxState = remember { mutableFloatStateOf(1f) }
    val handleXAnim = remember { Animatable(0f) }
    val isDragging = remember { mutableStateOf(false) }

    val scope = rememberCoroutineScope()

    // Keyed on width and dragging, so a resize or drag change cancels the running animateTo and
    // restarts the sweep with the new bounds.
    LaunchedEffect(imageWidthPxState.floatValue, isDragging.value) {
        if (imageWidthPxState.floatValue <= 1f) return@LaunchedEffect
        if (isDragging.value) return@LaunchedEffect
        // Runs until the effect is cancelled by a key change or by leaving composition. Each leg
        // is 1800 ms linear, so a full there-and-back cycle takes 3600 ms.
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
    // For example, handle 100 px on a 400 px wide image gives 0.25. The clamp covers a handle left
    // past the edge after the width shrinks.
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
                    onSliderSizeChanged(
                        handleXAnim,
                        scope,
                        imageWidthPxState,
                        size
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            // Drawn first, so it sits under the after image.
            AsyncImage(
                model = urlBefore,
                contentDescription = "Before Image",
                modifier = Modifier.fillMaxSize()
                    .clip(RoundedCornerShape(cornerRadius)),
                contentScale = ContentScale.Crop
            )
            // Drawn over the before image; how much of it shows follows fraction.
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
                        // Shifts left by 1 dp, half the 2 dp divider, so the line is centred on
                        // the handle. At density 3 a handle at 300 px gives offset 297, and the
                        // line spans 297 to 303 px.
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
