// Stand-in for the com.selletra.cropper library (not served here): written from this app's calls.
package com.selletra.cropper.settings

import com.selletra.cropper.model.AspectRatio

/**
 * How the cropper behaves.
 * @param handleSize touch area of the frame's corners, in pixels.
 * @param aspectRatio width over height of the frame; [AspectRatio.Original] = none.
 * @param fixedAspectRatio keep the frame at [aspectRatio] (the image's own ratio when that is
 *   [AspectRatio.Original]) while it is resized; false lets each side move freely.
 * @param overlayRatio size of the first frame relative to the shown image (0..1].
 * @param rotatable accepted for the callers' sake; this stand-in does not rotate the image.
 * @param minFrameSize smallest side of the frame, in pixels on screen.
 */
data class CropProperties(
    val handleSize: Float,
    val cropOutlineProperty: CropOutlineProperty,
    val aspectRatio: AspectRatio,
    val fixedAspectRatio: Boolean,
    val overlayRatio: Float,
    val rotatable: Boolean,
    val minFrameSize: Float
)
