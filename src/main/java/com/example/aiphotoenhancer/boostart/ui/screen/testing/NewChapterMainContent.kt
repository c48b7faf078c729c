package com.example.aiphotoenhancer.boostart.ui.screen.testing

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import com.selletra.cropper.ImageCropper
import com.selletra.cropper.settings.CropProperties
import com.selletra.cropper.settings.CropStyle

// The cropper of the crop screens: when isCrop turns true it crops the current selection and
// hands the cropped bitmap to cropComplete.
@Composable
fun NewChapterMainContent(
    cropProperties: CropProperties,
    cropStyle: CropStyle,
    imageBitmap: ImageBitmap,
    isCrop: Boolean,
    cropComplete: (ImageBitmap) -> Unit
) {
    ImageCropper(
        modifier = Modifier.fillMaxSize(),
        imageBitmap = imageBitmap,
        contentDescription = "Image Cropper",
        cropProperties = cropProperties,
        cropStyle = cropStyle,
        crop = isCrop,
        onCropSuccess = cropComplete
    )
}
