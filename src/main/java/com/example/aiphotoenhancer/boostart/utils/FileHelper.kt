package com.example.aiphotoenhancer.boostart.utils

import android.content.Context
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileHelper {

    /**
     * Downloads the images one after another into the cache, reporting (done, total) after each;
     * an image that fails to download is left out of the result.
     */
    suspend fun downloadImagesToCacheSequentially(
        context: Context,
        urls: List<String>,
        onProgress: (Int, Int) -> Unit
    ): List<File> {
        val files = mutableListOf<File>()
        urls.forEachIndexed { index, url ->
            val request = ImageRequest.Builder(context).data(url).allowHardware(false).build()
            val bitmap = ((context.imageLoader.execute(request) as? SuccessResult)?.drawable as? BitmapDrawable)?.bitmap
            if (bitmap != null) {
                val file = File(context.cacheDir, "template_${url.hashCode().toUInt()}.png")
                withContext(Dispatchers.IO) { file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
                files.add(file)
            }
            onProgress(index + 1, urls.size)
        }
        return files
    }
}
