/*
 * Writes images into the shared MediaStore image collection. downloadAndSaveToGallery stores a
 * loaded bitmap as it is. downloadImageWithImageWatermark first paints a drawable onto a mutable
 * copy. Both end in saveToGallery, which inserts a row and streams PNG data into it on the IO
 * dispatcher. A null result means the bitmap did not load or the insert failed. The top-level
 * helper asks for WRITE_EXTERNAL_STORAGE only below Android 10, and the answer arrives in the
 * activity's onRequestPermissionsResult under requestCode.
 */
package com.example.aiphotoenhancer.boostart.utils.service

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.utils.manager.NewChapterImageUrlManager
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * When access is already granted, or on Q and above, this only logs, so a caller waiting for a
 * permission callback gets none in those cases.
 */
fun newChapterRequestWriteStoragePermission(activity: Activity, requestCode: Int = 1001) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE

        val isGranted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

        if (!isGranted) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(permission),
                requestCode
            )
        } else {
            Log.d("Permission", "WRITE_EXTERNAL_STORAGE already granted.")
        }
    } else {
        // Android 10+: the permission is not requested
        Log.d("Permission", "No need to request storage permission on Android 10+.")
    }
}

/** Saves result images into the device's gallery (MediaStore), with or without the app's watermark. */
object NewChapterDownloadImageExternalStorageService {

    /**
     * Each call without a fileName gets a fresh random UUID, and saveToGallery appends ".png" to
     * it.
     */
    suspend fun downloadAndSaveToGallery(context: Context, url: String, fileName: String = UUID.randomUUID().toString()): Uri? {
        val bitmap = NewChapterImageUrlManager.loadBitmapWithCoil(context, url) ?: return null
        return saveToGallery(context, bitmap, fileName)
    }

    /** The watermark is drawn at the bottom right, a quarter of the image's width. */
    suspend fun downloadImageWithImageWatermark(context: Context, url: String, @DrawableRes watermarkRes: Int): Uri? {
        val source = NewChapterImageUrlManager.loadBitmapWithCoil(context, url) ?: return null
        // Canvas needs a mutable bitmap, and a loaded bitmap may be immutable, so drawing goes
        // onto this ARGB_8888 copy.
        val result = source.copy(Bitmap.Config.ARGB_8888, true)
        // If the resource can't be decoded as a bitmap, the block is skipped and the copy is saved
        // without a mark.
        BitmapFactory.decodeResource(context.resources, watermarkRes)?.let { mark ->
            val width = result.width / 4
            // Height keeps the mark's aspect ratio. For example, a 1200 px wide image with a
            // 400×200 mark gives width 300, height 150 and margin 30, so the mark fills left 870
            // to right 1170, ending 30 px above the bottom.
            val height = width * mark.height / mark.width
            val margin = result.width / 40
            Canvas(result).drawBitmap(mark, null, Rect(result.width - width - margin, result.height - height - margin, result.width - margin, result.height - margin), null)
        }
        // A random name each time means repeated downloads of one URL add separate gallery
        // entries.
        return saveToGallery(context, result, UUID.randomUUID().toString())
    }

    private suspend fun saveToGallery(context: Context, bitmap: Bitmap, fileName: String): Uri? = withContext(Dispatchers.IO) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$fileName.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // RELATIVE_PATH exists only from Q. Below it, the column is left unset and MediaStore
            // chooses where the file goes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name))
            }
        }
        val resolver = context.contentResolver
        // If the insert fails, nothing is written and the caller gets null.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return@withContext null
        // use closes the stream after writing. The quality of 100 has no effect, since PNG is
        // lossless.
        resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        uri
    }
}
