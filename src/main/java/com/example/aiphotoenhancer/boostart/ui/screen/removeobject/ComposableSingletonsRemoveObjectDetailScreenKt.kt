/*
 * Holds one composable lambda that draws a Material3 slider thumb, kept as an object field so
 * every caller shares the same instance.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removeobject

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Slider thumb: a 20dp white circle.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object ComposableSingletonsRemoveObjectDetailScreenKt {
    /**
     * The SliderState argument is ignored, so the thumb looks the same at every slider position
     * and while it is being dragged; the opt-in on the object covers the experimental SliderState
     * type.
     */
    val sliderThumb: @Composable (SliderState) -> Unit =
        {
            Box(
                modifier =
                    Modifier
                        .size(20.dp)
                        .background(Color.White, CircleShape),
            )
        }
}
