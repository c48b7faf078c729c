/*
 * Puts Coil's AsyncImage inside a faint grey box and draws a purple spinner over it. A remembered
 * flag links the two: the image's success and error callbacks clear it, and the spinner is
 * composed only while it is set.
 */
package com.example.aiphotoenhancer.boostart.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * Loads imageUrl into the given modifier's bounds and shows a spinner over a grey box until the
 * image has loaded or failed.
 */
@Composable
fun LoadingImage(modifier: Modifier = Modifier, imageUrl: String?) {
    // Keyed on imageUrl, so passing a different URL makes a fresh flag set to true and the spinner
    // comes back for the new load.
    var isLoading by remember(imageUrl) { mutableStateOf(true) }
    Box(
        modifier = modifier.background(Color.Black.copy(alpha = 0.05f)),
        contentAlignment = Alignment.Center
    ) {
        // ContentScale.Fit keeps the whole image inside the bounds, so the grey box stays visible
        // in any margin left by a different aspect ratio.
        AsyncImage(
            model = imageUrl,
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
            onSuccess = { isLoading = false },
            onError = { isLoading = false }
        )
        // Composed after the image, so inside the Box it is drawn on top of it, centred.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = Color(0xFFAB71FF),
                strokeWidth = 3.dp
            )
        }
    }
}
