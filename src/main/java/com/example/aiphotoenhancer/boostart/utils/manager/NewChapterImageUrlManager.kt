package com.example.aiphotoenhancer.boostart.utils.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Size
import java.io.File
import java.util.UUID

object NewChapterImageUrlManager {

    /** Loads any image Coil can read (URL, file, content URI) as a software Bitmap at its own size; null on failure. */
    suspend fun loadBitmapWithCoil(context: Context, imageUrl: Any?): Bitmap? {
        val request = ImageRequest.Builder(context).data(imageUrl).size(Size.ORIGINAL).allowHardware(false).build()
        return ((context.imageLoader.execute(request) as? SuccessResult)?.drawable as? BitmapDrawable)?.bitmap
    }

    /** Writes the bitmap as a PNG in the app's files and returns its file Uri. */
    fun saveBitmapToLocal(context: Context, bitmap: Bitmap): Uri {
        val file = File(context.filesDir, "edited_${UUID.randomUUID()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }
}
