/*
 * Writes photos into the app cache as PNG files and wraps files and strings as OkHttp multipart
 * pieces for upload requests. Each saved file gets a random UUID name, so separate saves do not
 * overwrite one another.
 */
package com.example.aiphotoenhancer.boostart.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import java.io.File
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Cache files for the photos to upload, and the multipart pieces of the upload requests. */
object NewChapterImageUploadHelper {

    fun saveImageBitmapToFile(context: Context, imageBitmap: ImageBitmap): File {
        val file = File(context.cacheDir, "upload_${UUID.randomUUID()}.png")
        file.outputStream().use { imageBitmap.asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Returns null when the file is gone, so callers can skip the part; the form-data filename is
     * the file's own name.
     */
    fun prepareFilePart(partName: String, file: File): MultipartBody.Part? =
        if (file.exists()) MultipartBody.Part.createFormData(partName, file.name, file.asRequestBody("image/*".toMediaTypeOrNull())) else null

    fun createPartFromString(value: String): RequestBody = value.toRequestBody("text/plain".toMediaTypeOrNull())

    /** Copies the picked photo into the cache; null when it can't be read. */
    fun uriToFile(context: Context, uri: Uri): File? = try {
        val file = File(context.cacheDir, "picked_${UUID.randomUUID()}.png")
        // A null stream from the resolver short-circuits both use and let, so the result is null
        // and no file is created.
        context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }?.let { file }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
