package com.example.aiphotoenhancer.boostart.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The app's full-screen light background. The content is laid out in a Box over it, so children
 * overlap and can align themselves, e.g. Modifier.align(Alignment.BottomCenter) for a banner.
 */
@Composable
fun BackgroundView(content: @Composable BoxScope.() -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(listOf(Color(0xFFEAF3FF), Color(0xFFF7F9FC)))
            ),
        contentAlignment = Alignment.TopStart,
        content = content
    )
}
