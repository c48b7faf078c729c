package com.example.aiphotoenhancer.boostart

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** The glowing border of the native banner: cyan through violet to pink and back to cyan. */
fun createNebulaGlowBrush(): Brush = Brush.sweepGradient(
    listOf(
        Color(0xFF85EBFF),
        Color(0xFFAC70FF),
        Color(0xFFFF6FD8),
        Color(0xFF85EBFF)
    )
)
