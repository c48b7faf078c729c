/*
 * Re-encodes an ImageBitmap in the chosen format on the Default dispatcher and decodes it back. It
 * then passes the result to the view model's aiEnhancer and, on success, hands the returned URL
 * and queue id to attemptStartIfReady together with the caller's pending-state holders. The busy
 * flag in isSettingWallpaper is raised before the work starts and cleared by whichever callback
 * runs.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends a cropped bitmap of the enhance crop screen, re-encoded in the given format, and routes
 * the result as the screen's generate() does.
 */
internal object RemoveBackgroundHelper {
    suspend fun generate(
        bitmap: ImageBitmap,
        viewModel: NewChapterRecentWallpaperViewModel,
        context: Context,
        pendingQueueId: MutableState<Long?>,
        pendingResultUrl: MutableState<String?>,
        isSettingWallpaper: MutableState<Boolean>,
        format: Bitmap.CompressFormat
    ) {
        // Set before the encoding so the busy state already shows while the photo is being
        // compressed.
        isSettingWallpaper.value = true
        // Compressing a full photo takes a while, so it runs off the main thread.
        val encoded = withContext(Dispatchers.Default) {
            val out = ByteArrayOutputStream()
            // Quality 95 affects lossy formats such as JPEG; PNG is lossless and ignores the
            // value.
            bitmap.asAndroidBitmap().compress(format, 95, out)
            val bytes = out.toByteArray()
            // If decoding returns null, the original bitmap is sent unchanged instead of failing.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap() ?: bitmap
        }
        // On error only the busy flag is cleared and a Toast shown; pendingQueueId and
        // pendingResultUrl are not touched on that path.
        viewModel.aiEnhancer(
            context,
            encoded,
            onGenArtSuccess = { url, queueId ->
                isSettingWallpaper.value = false
                attemptStartIfReady(context, pendingResultUrl, pendingQueueId, isSettingWallpaper, url, queueId)
            },
            onLoadingError = {
                isSettingWallpaper.value = false
                Toast.makeText(context, "Enhancer Error, please try again!", Toast.LENGTH_SHORT).show()
            }
        )
    }
}
