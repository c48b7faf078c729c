/*
 * Starts image-to-image generation and maps its outcome onto the shared states. If no model is
 * selected, the id 1 is used. On success the error is cleared, the result URL is stored through
 * the view model, and the queue id is saved as an Int. On failure only the error flag is set.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel

internal fun generateImageToImage(
    recentViewModel: NewChapterRecentWallpaperViewModel,
    context: Context,
    bitmapRecent: ImageBitmap,
    selectedStableModelId: MutableState<Int?>,
    isGeneratingError: MutableState<Boolean>,
    isGenerating: MutableState<Boolean>,
    queueIdChecking: MutableState<Int?>
) {
    recentViewModel.generateImageToImageNoFLux(
        context,
        bitmapRecent,
        selectedStableModelId.value ?: 1,
        { data, queueId ->
            isGeneratingError.value = false
            // Both outcomes clear isGenerating, which is what GenArtStableModelClick checks before
            // allowing another run.
            isGenerating.value = false
            recentViewModel.updateUrlResult(data)
            queueIdChecking.value = queueId.toInt()
        },
        {
            isGeneratingError.value = true
            isGenerating.value = false
        }
    )
}
