/*
 * Fetches each full-size image URL of a Daum into local files, turns the file list into JSON and
 * opens the choose-photo activity with it, the Daum id and its image count.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.content.Context
import android.util.Log
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.Daum
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.activity.AiTransformChoosePhotoActivity
import com.example.aiphotoenhancer.boostart.utils.FileHelper
import com.example.aiphotoenhancer.boostart.utils.extension.toJson
import java.io.File
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenChoosePhotoAction(private val daum: Daum, private val context: Context) {
    suspend operator fun invoke() {
        val images = daum.images.map { it.url.full }

        // Download every image into the cache before opening the picker
        val localImagePaths: List<File> = if (images.isNotEmpty()) {
            // The progress callback only logs how many images are done out of the total.
            FileHelper.downloadImagesToCacheSequentially(context, images) { current, total ->
                Log.d("Download", "Đang tải $current / $total")
            }
        } else emptyList()

        // URL-encoded as UTF-8 so the JSON travels as one plain string argument.
        val imageUrlAndPathsJson = URLEncoder.encode(localImagePaths.toJson(), "UTF-8")
        // The activity starts on the main dispatcher, whatever dispatcher called this suspend
        // function.
        withContext(Dispatchers.Main) {
            AiTransformChoosePhotoActivity.start(
                context,
                daum.id.toString(),
                daum.imageCount.toInt(),
                imageUrlAndPathsJson
            )
        }
    }
}
