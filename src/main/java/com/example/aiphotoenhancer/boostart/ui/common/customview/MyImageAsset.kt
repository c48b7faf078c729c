/*
 * Draws an image bundled in the app's assets through Coil's AsyncImage, building the asset URI
 * from a folder and file name, with caller-chosen scaling and an optional tint.
 */
package com.example.aiphotoenhancer.boostart.ui.common.customview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

@Composable
fun MyImageAsset(
    folderName: String,
    fileName: String,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    tintColor: Color? = null // Optional tint color
) {
    AsyncImage(
        model = "file:///android_asset/$folderName/$fileName",
        contentDescription = "android pro",
        modifier = modifier,
        contentScale = contentScale,
        colorFilter = tintColor?.let { ColorFilter.tint(it) } // Apply tint if provided
    )
}
