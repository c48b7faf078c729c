package com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw

import androidx.compose.ui.graphics.Color

/**
 * Look of one layer (shadow or inline) of a stroke drawn by the user, with the symmetry it is
 * repeated by.
 */
data class SegmentDecor(
    val color: Color,
    val toolStroke: StrokeShadowDoodleType,
    val strokeLineType: StrokeLineDoodleType,
    val symmetry: Int,
    val mirrorX: Boolean,
    val mirrorY: Boolean
)
