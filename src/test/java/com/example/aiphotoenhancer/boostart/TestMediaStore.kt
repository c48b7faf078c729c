package com.example.aiphotoenhancer.boostart

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import org.robolectric.Shadows.shadowOf

/**
 * Test-side MediaStore (the device's media provider is not part of Robolectric): images in an
 * in-memory table with their bytes in files, answering the queries, inserts and file opens the app makes.
 */
class TestMediaStore : ContentProvider() {
    private lateinit var db: SQLiteDatabase
    private val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, bucket_id INTEGER, bucket_display_name TEXT, " +
                "_display_name TEXT, mime_type TEXT, relative_path TEXT, date_added INTEGER)"
        )
        return true
    }

    /** Adds [bitmap] as a PNG photo of album [album]; returns its content Uri. */
    fun put(bitmap: Bitmap, album: String): Uri {
        val uri = insert(collection, ContentValues().apply {
            put(MediaStore.Images.Media.BUCKET_ID, album.hashCode().toLong())
            put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album)
            put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        })!!
        file(uri).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return uri
    }

    /** Every image whose bytes are all written, oldest first. */
    fun saved(): List<Uri> = db.query("images", arrayOf("_id"), null, null, null, null, "_id").use { c ->
        generateSequence { if (c.moveToNext()) ContentUris.withAppendedId(collection, c.getLong(0)) else null }.toList()
    }.filter { file(it).exists() }

    fun decode(uri: Uri): Bitmap = file(uri).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    private fun file(uri: Uri) = File(context!!.cacheDir, "media_${ContentUris.parseId(uri)}")

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        if (!uri.toString().startsWith(collection.toString())) return MatrixCursor(projection ?: arrayOf())
        val id = uri.lastPathSegment?.toLongOrNull()
        return if (id == null) db.query("images", projection, selection, selectionArgs, null, null, sortOrder)
        else db.query("images", projection, "_id = ?", arrayOf(id.toString()), null, null, null)
    }

    /** The image's bytes are read and written through streams on its file (file descriptors can't be closed on this JVM). */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values).apply { put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000) }
        val item = ContentUris.withAppendedId(collection, db.insert("images", null, row))
        shadowOf(context!!.contentResolver).registerInputStreamSupplier(item) { file(item).inputStream() }
        shadowOf(context!!.contentResolver).registerOutputStreamSupplier(item) { written(item) }
        return item
    }

    /** The app writes to a side file that takes the image's name when the stream closes, so a half-written image is not listed. */
    private fun written(item: Uri): FileOutputStream {
        val part = File(file(item).path + ".part")
        return object : FileOutputStream(part) {
            override fun close() {
                super.close()
                part.renameTo(file(item))
            }
        }
    }

    override fun getType(uri: Uri): String = "image/png"
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
}
