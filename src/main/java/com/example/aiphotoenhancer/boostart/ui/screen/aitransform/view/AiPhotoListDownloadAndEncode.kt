/*
 * Downloads each full-size image URL of a Daum into the cache, one after another, and turns the
 * returned list into URL-encoded UTF-8 JSON. It then passes that string to AiPhotoListChooseLambda
 * on the main dispatcher, which clears the loading flag set before the download.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.Daum
import com.example.aiphotoenhancer.boostart.utils.FileHelper
import com.example.aiphotoenhancer.boostart.utils.extension.toJson
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AiPhotoListDownloadAndEncode(
    private val daum: Daum,
    private val context: Context,
    private val isLoading: MutableState<Boolean>
) {

    suspend operator fun invoke() {
        val urls = daum.images.map { it.url.full }
        val list = if (urls.isNotEmpty()) {
            isLoading.value = true
            FileHelper.downloadImagesToCacheSequentially(
                context,
                urls,
                AiPhotoListDownloadProgress
            )
        } else {
            // With no URLs there is no download and no loading flag, but an empty list is still
            // encoded, so the chooser opens anyway.
            emptyList()
        }

        val encodedPaths = URLEncoder.encode(list.toJson(), "UTF-8")
        withContext(Dispatchers.Main) {
            AiPhotoListChooseLambda(context, daum, encodedPaths, isLoading)()
        }
    }
}
