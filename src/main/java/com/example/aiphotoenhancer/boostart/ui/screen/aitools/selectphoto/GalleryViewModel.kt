/*
 * Reads the device's MediaStore image collection to build a list of albums (buckets) and the image
 * list of the selected album, and publishes both through StateFlows. loadAlbums runs one query
 * over all images, newest first. It groups the rows by bucket id to get each album's cover and
 * count, adds a synthetic "All" album with id -1 at the front, selects it, and then calls
 * loadImagesFromAlbum for it. updateSelectedAlbum also goes through loadImagesFromAlbum, which
 * queries either every image or a single bucket and replaces the images flow. All queries run on
 * Dispatchers.IO in viewModelScope, so results arrive asynchronously and stop when the ViewModel
 * is cleared.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import android.app.Application
import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Uses the Application's content resolver, so it holds no Activity reference; nothing is queried
 * until loadAlbums or updateSelectedAlbum is called.
 */
class GalleryViewModel(application: Application) : AndroidViewModel(application) {

    private val _albums = MutableStateFlow<List<Album>>(emptyList())
    val albums: StateFlow<List<Album>> = _albums

    private val _images = MutableStateFlow<List<ImageItem>>(emptyList())
    val images: StateFlow<List<ImageItem>> = _images

    /**
     * Stays null until loadAlbums finishes or updateSelectedAlbum is called.
     */
    private val _albumSelected: MutableStateFlow<Album?> = MutableStateFlow(null) // Default to null
    val albumSelected: MutableStateFlow<Album?> = _albumSelected

    /**
     * The selection changes at once, but the images flow keeps the previous album's list until the
     * launched query completes.
     */
    fun updateSelectedAlbum(album: Album) {
        _albumSelected.value = album
        loadImagesFromAlbum(album.id)
    }

    fun loadAlbums() {
        viewModelScope.launch(Dispatchers.IO) {
            val contentResolver: ContentResolver = getApplication<Application>().contentResolver
            val projection = arrayOf(
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media._ID
            )
            val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // Sorting by DATE_ADDED DESC makes the first row seen for each bucket its newest
            // image, which becomes the album cover; if the cursor is null, only the "All" album is
            // produced, with count 0 and Uri.EMPTY as cover.
            val cursor = contentResolver.query(collection, projection, null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC")

            val albums = mutableMapOf<Long, Uri>()
            val albumNames = mutableMapOf<Long, String>()
            val albumImageCount = mutableMapOf<Long, Int>()
            var firstImageUri: Uri? = null
            var totalImageCount = 0

            cursor?.use {
                val idColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val bucketIdColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                val bucketNameColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)

                while (it.moveToNext()) {
                    val id = it.getLong(idColumn)
                    val bucketId = it.getLong(bucketIdColumn)
                    val bucketName = it.getString(bucketNameColumn)
                    val imageUri = ContentUris.withAppendedId(collection, id)

                    if (firstImageUri == null) {
                        firstImageUri = imageUri // Store the URI of the first image
                    }

                    // Only the first row of a bucket records its cover and name; later rows only
                    // add to the count, e.g. rows in buckets 7, 7, 3 give album 7 count 2, album 3
                    // count 1 and All count 3.
                    if (!albums.containsKey(bucketId)) {
                        albums[bucketId] = imageUri
                        albumNames[bucketId] = bucketName
                    }
                    albumImageCount[bucketId] = albumImageCount.getOrDefault(bucketId, 0) + 1
                    totalImageCount++
                }
            }

            val allImageUri = firstImageUri ?: Uri.EMPTY // Default to EMPTY URI if no images found
            // The id -1 is the value loadImagesFromAlbum treats as "no bucket filter".
            val allAlbum = Album(
                id = -1, // Use a unique ID for "All" album
                name = "All",
                coverUri = allImageUri,
                imagesCount = totalImageCount
            )

            // mutableMapOf keeps insertion order, so albums are listed by their newest image,
            // newest album first.
            val albumList = albums.map { (bucketId, uri) ->
                Album(
                    id = bucketId,
                    name = albumNames[bucketId] ?: "Unknown",
                    coverUri = uri,
                    imagesCount = albumImageCount[bucketId] ?: 0
                )
            }

            // Add the "All" album to the beginning of the list
            _albums.value = listOf(allAlbum) + albumList
            // This overwrites any album chosen through updateSelectedAlbum before this query
            // finished.
            _albumSelected.value = allAlbum // Set allAlbum as the default selected album

            // Load images for the default selected album (All)
            loadImagesFromAlbum(allAlbum.id)
        }
    }

    /**
     * Pass -1 to load every image; any other value restricts the query to that BUCKET_ID.
     */
    fun loadImagesFromAlbum(bucketId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val contentResolver: ContentResolver = getApplication<Application>().contentResolver
            val projection = arrayOf(MediaStore.Images.Media._ID)
            val selection: String?
            val selectionArgs: Array<String>?

            if (bucketId == -1L) {
                // If bucketId is -1 (All), fetch all images
                selection = null
                selectionArgs = null
            } else {
                // Fetch images for the specific album
                selection = "${MediaStore.Images.Media.BUCKET_ID} = ?"
                // The bucket id is bound as a string argument for the "?" placeholder rather than
                // concatenated into the selection.
                selectionArgs = arrayOf(bucketId.toString())
            }

            val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val cursor = contentResolver.query(
                collection,
                projection,
                selection,
                selectionArgs,
                "${MediaStore.Images.Media.DATE_ADDED} DESC" // Sắp xếp theo thời gian thêm
            )

            val imageList = mutableListOf<ImageItem>()
            cursor?.use {
                val idColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                while (it.moveToNext()) {
                    val id = it.getLong(idColumn)
                    val uri = ContentUris.withAppendedId(collection, id)
                    imageList.add(ImageItem(id, uri))
                }
            }
            // Replaces the whole list; it becomes empty when the cursor is null or has no rows.
            _images.value = imageList
        }
    }
}
