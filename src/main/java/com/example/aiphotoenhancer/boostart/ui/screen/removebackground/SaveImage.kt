package com.example.aiphotoenhancer.boostart.ui.screen.removebackground

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel

/**
 * Sends the cropped bitmap for background removal. The result opens the success screen at once,
 * or is parked in outerResultUrl/outerQueueId while an ad is on screen, as generate() does.
 */
internal fun saveImage(
    activityContext: Context,
    newRecentWallpaper: NewChapterRecentWallpaperViewModel,
    imageBitmap: ImageBitmap,
    outerKey: MutableState<Boolean>,
    outerResultUrl: MutableState<String?>,
    outerQueueId: MutableState<Long?>
) {
    outerKey.value = true
    newRecentWallpaper.removeBackground(
        activityContext,
        imageBitmap,
        onGenArtSuccess = { url, queueId ->
            outerKey.value = false
            attemptStartIfReady(activityContext, outerResultUrl, outerQueueId, outerKey, url, queueId)
        },
        onLoadingError = {
            outerKey.value = false
            Toast.makeText(
                activityContext,
                "Remove Background Error, please try again!",
                Toast.LENGTH_SHORT
            ).show()
        }
    )
}
