// Stand-in for the com.selletra.cropper library (not served here): written from this app's calls.
package com.selletra.cropper.settings

import androidx.compose.ui.graphics.Color

/**
 * How the cropper is drawn: the dim outside the frame, the frame line and its corner handles, and
 * the rule-of-thirds grid.
 */
data class CropStyle(
    val backgroundColor: Color,
    val overlayColor: Color,
    val handleColor: Color,
    val strokeWidth: Float,
    val drawOverlay: Boolean,
    val drawGrid: Boolean
)
