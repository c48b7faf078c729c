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

@Composable
fun BeforeAfterImageSliderUrlBlur(
    bitmap: Bitmap?,
    urlResult :String,
    cornerRadius: Dp = 16.dp,
    modifier: Modifier = Modifier,
) {
    // Stays 1 until onSizeChanged reports the real width, so any offset above 1px gives a full
    // fraction before then.
    val widthPx = remember { mutableFloatStateOf(1.toFloat()) } // avoid divide-by-zero
    val offsetX = remember { Animatable(0f) }
    val isDragging = remember { mutableStateOf(false) }

    // Coroutine scope for animation
    val coroutineScope = rememberCoroutineScope()

    // Calculate the clipping fraction (0 to 1 range)
    val clippingFraction = if (widthPx.floatValue > 0) {
        // Offset and width are both in pixels, so the fraction is their ratio. For example, 540 of
        // 1080 gives 0.5. The coercion below also covers an offset left beyond a width that shrank
        // on resize.
        offsetX.value / widthPx.floatValue
    } else {
        // Reached only if the box was measured at zero width.
        0f
    }.coerceIn(0f, 1f)

    // Clipping rounded corners to the container
    val containerModifier = modifier
        .clip(RoundedCornerShape(cornerRadius))
        .clipToBounds()

    Column(
        modifier = containerModifier
    ) {
        // weight(1f) gives this box the Column's height, and its measured width drives both the
        // slider range and the clip.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .onSizeChanged { size -> // Measure the size of the Box
                    widthPx.floatValue = size.width.toFloat() // Update width dynamically
                    // Animates only while the handle sits at 0, which is true on the first
                    // measure; later resizes leave a dragged handle where it is, unless it was
                    // dragged exactly to 0.
                    if (offsetX.value==0f){
                        coroutineScope.launch {
                            animateToOffset(offsetX, widthPx.floatValue)
                        }
                    }
                }
        ) {
            // 1. Result image: sharp right half, blurred left half
            Box(modifier = Modifier.fillMaxSize()) {
                // The same source is drawn twice, under two different clips, with the second
                // blurred by 15.dp after clipping.
                ShimmerAsyncImage(urlResult, bitmap, Modifier.fillMaxSize().clip(RightHalfClip()))
                ShimmerAsyncImage(urlResult, bitmap, Modifier.fillMaxSize().clip(LeftHalfClip()).blur(15.dp))
            }
            // 2. Bitmap image, clipped to the slider position
            if (bitmap != null) {
                // Drawn only when a bitmap exists; the clip shape is rebuilt from clippingFraction
                // on every offset change.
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
                        // The key is Unit, so the detector is never restarted; widthPx is read
                        // inside onDrag, so later sizes still bound the drag.
                        detectDragGestures(
                            onDragStart = {
                                isDragging.value=true
                                coroutineScope.launch {
                                    animateToOffsetStart(offsetX)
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
                                    // Each drag event launches its own animation toward a target
                                    // clamped to 0..widthPx.
                                    animateToOffset(offsetX, newOffset)
                                }
                            }
                        )
                    }
            ) {
                // The 32.dp handle is shifted left by 16.dp in its offset, so the centered line
                // lands at offsetX, the same x the clip fraction is computed from.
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
