/*
 * One drawn stroke as immutable data: its paths, width, color, image name, and eraser and shadow
 * flags, with a random UUID id by default.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import java.util.UUID

data class StrokeSegment(
    val id: String = UUID.randomUUID().toString(),
    val color: Color = Color.Yellow,
    val lineWidth: Float = 6f,
    val transformedPaths: List<Path>,
    val imageName: String = "",
    val isEraser: Boolean = false,
    val isEnableShadow: Boolean = true
)
