// Stand-in for the com.selletra.cropper library (not served here): written from this app's calls.
package com.selletra.cropper.settings

import com.selletra.cropper.model.CropOutline
import com.selletra.cropper.model.OutlineType

/** The outline drawn around the crop frame: its type and shape. */
data class CropOutlineProperty(
    val outlineType: OutlineType,
    val cropOutline: CropOutline
)
