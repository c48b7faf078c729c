// Stand-in for the com.selletra.cropper library (not served here): written from this app's calls.
package com.selletra.cropper.settings

import androidx.compose.ui.graphics.Color
import com.selletra.cropper.model.AspectRatio
import com.selletra.cropper.model.OutlineType
import com.selletra.cropper.model.RectCropShape

/** Default [CropProperties] and [CropStyle]; every argument may be left out. */
object CropDefaults {

    fun properties(
        handleSize: Float = 60f,
        cropOutlineProperty: CropOutlineProperty = CropOutlineProperty(
            OutlineType.Rect,
            RectCropShape(0, "Rect")
        ),
        aspectRatio: AspectRatio = AspectRatio.Original,
        fixedAspectRatio: Boolean = false,
        overlayRatio: Float = 0.9f,
        rotatable: Boolean = false,
        minFrameSize: Float = 48f
    ): CropProperties = CropProperties(
        handleSize = handleSize,
        cropOutlineProperty = cropOutlineProperty,
        aspectRatio = aspectRatio,
        fixedAspectRatio = fixedAspectRatio,
        overlayRatio = overlayRatio.coerceIn(0.1f, 1f),
        rotatable = rotatable,
        minFrameSize = minFrameSize
    )

    fun style(
        backgroundColor: Color = Color.Transparent,
        overlayColor: Color = Color.Black.copy(alpha = 0.5f),
        handleColor: Color = Color.White,
        strokeWidth: Float = 3f,
        drawOverlay: Boolean = true,
        drawGrid: Boolean = true
    ): CropStyle = CropStyle(
        backgroundColor = backgroundColor,
        overlayColor = overlayColor,
        handleColor = handleColor,
        strokeWidth = strokeWidth,
        drawOverlay = drawOverlay,
        drawGrid = drawGrid
    )
}
