// Stand-in for the com.selletra.cropper library (not served here): written from this app's calls.
package com.selletra.cropper.model

/** A crop outline shape, named by id and title. */
interface CropOutline {
    val id: Int
    val title: String
}

/** The rectangular crop outline: `RectCropShape(0, "Rect")`. */
data class RectCropShape(
    override val id: Int,
    override val title: String
) : CropOutline
