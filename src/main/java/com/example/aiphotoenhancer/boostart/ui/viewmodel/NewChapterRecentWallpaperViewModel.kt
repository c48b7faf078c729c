/*
 * Keeps a Room-backed history of generated wallpapers and runs server-side image jobs:
 * text-to-image, restyling an earlier result, image edit by model, background removal, enhancement
 * and object removal. Each callback-style job method checks and sets the shared `_isRequesting`
 * flag, then calls a `request*` helper that sends the request and turns the reply into a queue id,
 * or null on any exception. `genArtImage` then polls that id every three seconds until the server
 * reports success or failure. On success the method reports the URL through its callback, inserts
 * a row through `addWallpaper` and clears the flag. `recentWallpapers` exposes the stored rows in
 * reverse of the order the DAO emits them.
 */
package com.example.aiphotoenhancer.boostart.ui.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.widget.Toast
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import com.example.aiphotoenhancer.boostart.data.db.AppDatabase
import com.example.aiphotoenhancer.boostart.data.models.NewChapterRecentWallpaper
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.SnapzGenArtReponse
import com.example.aiphotoenhancer.boostart.utils.NewChapterImageUploadHelper
import com.example.aiphotoenhancer.boostart.utils.service.EZTWallpaperServiceInstance
import com.example.aiphotoenhancer.boostart.utils.tokenservice.NewChapterDeviceTokenJava
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

/**
 * Extends `AndroidViewModel` so the `Application` is available when the database field is built
 * during construction.
 */
class NewChapterRecentWallpaperViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Each instance of this ViewModel opens its own database handle, and `onCleared` closes it;
     * `recentWallpapers`, `addWallpaper` and `deleteNote` all go through this handle.
     */
    private val db = Room.databaseBuilder(
        application,
        AppDatabase::class.java, "searchWallpaper-db"
    ).build()

    /**
     * Busy flag shared by all six callback-style job methods. While it is true, a new call to any
     * of them returns at once without invoking either callback.
     */
    private val _isRequesting = MutableStateFlow(false)
    val isRequesting: StateFlow<Boolean> = _isRequesting
    private val _showPopupGenArtSuccess = MutableStateFlow(false)
    val showPopupGenArtSuccess: StateFlow<Boolean> = _showPopupGenArtSuccess

    /**
     * Last result URL. Only the image-edit flows write it, through `updateUrlResult`: the
     * model-based edit, object removal, background removal and enhancement. `generateImage` and
     * `regenerateImageWithStyle` leave it unchanged.
     */
    private val _urlResultGenArt = MutableStateFlow<String?>(null)
    val urlResultGenArt: StateFlow<String?> = _urlResultGenArt

    /**
     * Holds the input bitmap of the latest image-based call. The callers assign it before the busy
     * check, so it changes even when the job itself is rejected because another one is running.
     */
    var recentBitMapPhoto: ImageBitmap? = null

    /**
     * Sets the busy flag directly from outside. Setting it to false while a job is still polling
     * lets a second job start alongside it.
     */
    fun updateIsRequesting(isRequesting: Boolean) {
        _isRequesting.value = isRequesting
    }

    /**
     * Publishes a URL to `urlResultGenArt`. The image-edit success callbacks call it before
     * invoking the caller's callback.
     */
    fun updateUrlResult(url: String) {
        _urlResultGenArt.value = url
    }

    /**
     * Maps each DAO emission through `reversed()`. `WhileSubscribed()` with no timeout stops
     * collecting the DAO flow as soon as the last subscriber leaves. Until the first emission
     * arrives, subscribers see the initial empty list, so the UI briefly shows no history.
     */
    val recentWallpapers =
        db.recentWallpaperDao().getAll()
            .map { wallpapers ->
                wallpapers.reversed()
            }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = emptyList()
            )


    /**
     * Launches the insert and returns at once, so a success callback that calls this finishes
     * before the row is written. The new row reaches the UI later through `recentWallpapers`.
     */
    fun addWallpaper(urlImage: String, width: Int, height: Int) {
        viewModelScope.launch {
            db.recentWallpaperDao()
                .insert(NewChapterRecentWallpaper(urlImage = urlImage, width = width, height = height))
        }
    }

    /**
     * Room's delete matches on the entity's primary key, the generated id, so the stored rows with
     * these values are looked up first and deleted.
     */
    fun deleteNote(urlImage: String, width: Int, height: Int) {
        // `first()` reads one snapshot of the table. Every row matching all three values is
        // deleted, duplicates included, and a call that matches nothing does nothing.
        viewModelScope.launch {
            db.recentWallpaperDao().getAll().first()
                .filter { it.urlImage == urlImage && it.width == width && it.height == height }
                .forEach { db.recentWallpaperDao().delete(it) }
        }
    }


    /**
     * Text-to-image entry point. The id passed to `onGenArtSuccess` is the queue id widened to
     * `Long`. The stored width and height are the ratio terms, not pixel sizes: a 9:16 request is
     * saved with width 9 and height 16.
     */
    fun generateImage(
        context: Context,
        textToImageInfo: NewChapterGenerateImageInfo,
        onGenArtSuccess: (imageURL: String, pathResult: String, idImageResult: Long) -> Unit,
        onLoadingError: () -> Unit
    ) {
        Log.d("DKM Android", isRequesting.value.toString())
        // When a job is already running, this returns silently; neither callback fires.
        if (_isRequesting.value) return
        _isRequesting.value = true

        viewModelScope.launch {
            try {
                // `requestQueue` turns any failure into null, so both network errors and missing
                // response data reach the null branch below.
                val idQueue = requestQueue(context, textToImageInfo)
                if (idQueue == null) {
                    onLoadingError()
                    _isRequesting.value = false
                    return@launch
                }
                // `genArtImage` only returns once the polling has ended, so the flag stays true
                // for the whole wait. If `onGenArtSuccess` throws, the catch inside `genArtImage`
                // calls `onLoadingError` after the success callback has already started.
                genArtImage(
                    idQueue,
                    context,
                    onGenArtSuccess = { url, path ->
                        onGenArtSuccess(url, path, idQueue.toLong())
                        addWallpaper(
                            urlImage = url,
                            width = textToImageInfo.widthRatio,
                            height = textToImageInfo.heightRatio
                        )
                        _isRequesting.value = false
                    },
                    onLoadingError = {
                        onLoadingError()
                        _isRequesting.value = false
                    }
                )
            } catch (e: Exception) {
                // Covers exceptions thrown outside the helpers, which catch their own; both
                // callbacks clear the flag the same way as the branches above.
                onLoadingError()
                _isRequesting.value = false
            }
        }
    }

    /**
     * Re-runs generation from an earlier result's `pathResult` with another style. Unlike
     * `generateImage`, it passes the queue id as `Int` and shows a toast on success.
     */
    fun regenerateImageWithStyle(
        context: Context,
        textToImageInfo: NewChapterGenerateImageInfo,
        styleID: Int,
        pathResult: String,
        onGenArtSuccess: (imageURL: String, pathResult: String, idImageResult: Int) -> Unit,
        onLoadingError: () -> Unit,
    ) {
        // Same check-and-set guard as the other request methods; every exit path clears the flag.
        if (_isRequesting.value) return
        _isRequesting.value = true
        viewModelScope.launch {
            try {
                // Joins the ratio terms with a colon: `widthRatio` 9 and `heightRatio` 16 give
                // "9:16", the same format that `requestQueue` builds inline.
                val ratio: String =
                    textToImageInfo.widthRatio.toString() + ":" + textToImageInfo.heightRatio.toString()

                val idQueue = requestImageQueue(context, ratio, pathResult, styleID)
                if (idQueue == null) {
                    onLoadingError()
                    _isRequesting.value = false
                    return@launch
                }
                genArtImage(
                    idQueue,
                    context,
                    onGenArtSuccess = { url, pathResult ->
                        onGenArtSuccess(url, pathResult, idQueue)
                        addWallpaper(
                            urlImage = url,
                            width = textToImageInfo.widthRatio,
                            height = textToImageInfo.heightRatio
                        )
                        _isRequesting.value = false
                        Toast.makeText(context, "Generate Wallpaper Success", Toast.LENGTH_SHORT).show()
                    },
                    onLoadingError = {
                        onLoadingError()
                        _isRequesting.value = false
                    }
                )
            } catch (e: Exception) {
                onLoadingError()
                _isRequesting.value = false
            }
        }
    }

    /**
     * Uploads a bitmap for an image edit with the given `modelID`. The second value the poll
     * reports, `path`, is ignored, and the result URL is both published to `urlResultGenArt` and
     * passed to the callback.
     */
    fun generateImageToImageNoFLux(
        context: Context,
        imageBitmap: ImageBitmap,
        modelID: Int,
        onGenArtSuccess: (imageURL: String, idImageResult: Long) -> Unit,
        onLoadingError: () -> Unit
    ) {
        Log.d("DKM Android", isRequesting.value.toString())
        // Stored before the busy check; see the field comment.
        recentBitMapPhoto = imageBitmap
        if (_isRequesting.value) return
        _isRequesting.value = true

        viewModelScope.launch {
            try {
                val idQueue = requestAIPhotoQueueNotFLux(context, imageBitmap, modelID = modelID)
                if (idQueue == null) {
                    onLoadingError()
                    _isRequesting.value = false
                    return@launch
                }

                // The saved width and height are the input bitmap's pixel sizes, each forced to at
                // least 1: a 0-wide bitmap is saved with width 1, and a 1080-wide one keeps 1080.
                genArtImage(idQueue, context, onGenArtSuccess = { url, _ ->
                    updateUrlResult(url)
                    onGenArtSuccess(url, idQueue.toLong())
                    addWallpaper(
                        urlImage = url,
                        width = imageBitmap.width.toFloat().coerceAtLeast(1f).toInt(),
                        height = imageBitmap.height.toFloat().coerceAtLeast(1f).toInt()
                    )
                    _isRequesting.value = false
                    Toast.makeText(context, "Generate Wallpaper AI Success", Toast.LENGTH_SHORT).show()
                }, onLoadingError = {
                    onLoadingError()
                    _isRequesting.value = false
                })

            } catch (e: Exception) {
                onLoadingError()
                _isRequesting.value = false
            }
        }
    }

    /**
     * Writes the bitmap to a file and sends it as the "image" part, with text parts for accept,
     * app id "10", mode "image_edit" and the model id. A null token or file part throws at `!!`,
     * and the catch turns that, like any other failure, into a null result.
     */
    suspend fun requestAIPhotoQueueNotFLux(
        context: Context,
        imageBitmap: ImageBitmap,
        modelID: Int
    ): Int? {
        try {
            val file: File = NewChapterImageUploadHelper.saveImageBitmapToFile(context, imageBitmap)
            val filePart: MultipartBody.Part? =
                NewChapterImageUploadHelper.prepareFilePart("image", file)
            val accept = NewChapterImageUploadHelper.createPartFromString("application/json")
            val userToken = NewChapterDeviceTokenJava.getAccessToken(context)
            val styleIDPart = NewChapterImageUploadHelper.createPartFromString("10")
            val modeTypePart =
                NewChapterImageUploadHelper.createPartFromString("image_edit")
            val modelId =
                NewChapterImageUploadHelper.createPartFromString(value = modelID.toString())

            val response = EZTWallpaperServiceInstance.apiTransform.aiGenArtVipQueueV2(
                image = filePart!!,
                author = userToken!!,
                accept = accept,
                appID = styleIDPart,
                modeTypePart,
                modelId
            )
            // Only the queue id is taken from the reply; the caller polls it through
            // `genArtImage`.
            return response.data.id
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Image-to-image call that returns the whole response instead of a queue id. It does not touch
     * the busy flag and does not poll. It logs the response data on success, and on failure logs
     * the message and returns null.
     */
    suspend fun requestAGenArtSynapz(
        context: Context,
        imageBitmap: ImageBitmap,
        modelID: Int
    ): SnapzGenArtReponse? {
        try {
            // Assigned before the upload, so it holds this bitmap even if the request then fails.
            recentBitMapPhoto = imageBitmap
            val file: File = NewChapterImageUploadHelper.saveImageBitmapToFile(context, imageBitmap)
            val filePart: MultipartBody.Part? =
                NewChapterImageUploadHelper.prepareFilePart("image", file)
            val idPart =
                NewChapterImageUploadHelper.createPartFromString(value = modelID.toString())


            val accept = NewChapterImageUploadHelper.createPartFromString("application/json")
            val userToken = NewChapterDeviceTokenJava.getAccessToken(context)

            val styleIDPart =
                NewChapterImageUploadHelper.createPartFromString("10")

            val response = EZTWallpaperServiceInstance
                .apiTransform
                .imageToImageSynapz(
                    accept = accept,
                    token = userToken!!,
                    model = idPart,
                    image = filePart!!,
                    appID = styleIDPart
                )

            Log.d("DKM Android", "siullllllll ${response.data}")

            return response

        } catch (e: Exception) {
            Log.d("DKM Android", "siullllllll ${e.localizedMessage}")


            return null
        }
    }

    /**
     * Text-to-image submission with style id 0. A null prompt is sent as an empty string, and the
     * token is passed as returned, without a null check here.
     */
    suspend fun requestQueue(context: Context, info: NewChapterGenerateImageInfo): Int? {
        try {
            val response = EZTWallpaperServiceInstance.apiTransform.textToImageGenerateQueue(
                styleId = 0,
                ratio = "${info.widthRatio}:${info.heightRatio}",
                prompt = info.prompt.orEmpty(),
                author = NewChapterDeviceTokenJava.getAccessToken(context),
                imageId = info.contentImageID
            )
            return response.data.id
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Same upload shape as the other single-image requests (file part, accept, app id "10"), sent
     * to the background-removal queue.
     */
    suspend fun requestRemoveBackgroundQueue(
        context: Context,
        imageBitmap: ImageBitmap
    ): Int? {
        try {
            val file: File = NewChapterImageUploadHelper.saveImageBitmapToFile(context, imageBitmap)
            val filePart: MultipartBody.Part? =
                NewChapterImageUploadHelper.prepareFilePart("image", file)
            val accept = NewChapterImageUploadHelper.createPartFromString("application/json")
            val userToken = NewChapterDeviceTokenJava.getAccessToken(context)
            val styleIDPart = NewChapterImageUploadHelper.createPartFromString("10")
            val response = EZTWallpaperServiceInstance.apiTransform.removeBackgroundQueue(
                image = filePart!!,
                author = userToken!!,
                accept = accept,
                appID = styleIDPart
            )
            return response.data.id
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Same upload as background removal plus a type part set to "image_enhance", sent to the
     * enhancer queue.
     */
    suspend fun requestAIEnhancerQueue(
        context: Context,
        imageBitmap: ImageBitmap
    ): Int? {
        try {
            val file: File = NewChapterImageUploadHelper.saveImageBitmapToFile(context, imageBitmap)
            val filePart: MultipartBody.Part? =
                NewChapterImageUploadHelper.prepareFilePart("image", file)
            val accept = NewChapterImageUploadHelper.createPartFromString("application/json")
            val userToken = NewChapterDeviceTokenJava.getAccessToken(context)
            val styleIDPart = NewChapterImageUploadHelper.createPartFromString("10")
            val modelType = NewChapterImageUploadHelper.createPartFromString("image_enhance")
            val response = EZTWallpaperServiceInstance.apiTransform.aiEnhancerQueueV2(
                image = filePart!!,
                author = userToken!!,
                accept = accept,
                appID = styleIDPart,
                type = modelType
            )
            return response.data.id
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Submits an object-removal job with an image and a mask. The image is first scaled to the
     * mask's pixel size, so the server receives two files of the same dimensions.
     */
    suspend fun requestObjectQueue(
        context: Context,
        imageBitmap: ImageBitmap,
        bitmapMask: ImageBitmap
    ): Int? {
        try {
            val bitmap = imageBitmap.asAndroidBitmap()
            // Example: a 1080×1920 image with a 540×960 mask is scaled to 540×960. The `true`
            // argument turns on filtering while scaling.
            val newBitmap = Bitmap.createScaledBitmap(
                bitmap,
                bitmapMask.width,
                bitmapMask.height,
                true
            )
            val file: File = NewChapterImageUploadHelper.saveImageBitmapToFile(context, newBitmap.asImageBitmap())
            val filePart: MultipartBody.Part? =
                NewChapterImageUploadHelper.prepareFilePart("image", file)
            // The mask is uploaded as given under the part name "mask". Only the photo is resized.
            val mask: File = NewChapterImageUploadHelper.saveImageBitmapToFile(context, bitmapMask)
            val maskPart: MultipartBody.Part? =
                NewChapterImageUploadHelper.prepareFilePart("mask", mask)
            val accept = NewChapterImageUploadHelper.createPartFromString("application/json")
            val styleIDPart = NewChapterImageUploadHelper.createPartFromString("10")
            val response = EZTWallpaperServiceInstance.apiTransform.removeObjectQueue(
                image = filePart!!,
                mask = maskPart!!,
                author = NewChapterDeviceTokenJava.getAccessToken(context),
                accept = accept,
                appID = styleIDPart
            )
            return response.data.id
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Object-removal entry point. The saved wallpaper size comes from the original `imageBitmap`,
     * not from the copy scaled to the mask's size.
     */
    fun removeObject(
        context: Context,
        imageBitmap: ImageBitmap,
        bitmapMask: ImageBitmap,
        onGenArtSuccess: (imageURL: String, idImageResult: Long) -> Unit,
        onLoadingError: () -> Unit
    ) {
        Log.d("DKM Android", isRequesting.value.toString())
        recentBitMapPhoto = imageBitmap
        if (_isRequesting.value) return
        _isRequesting.value = true

        viewModelScope.launch {
            try {
                // Any failure in scaling, saving or uploading ends up here as null and goes
                // through `onLoadingError`.
                val idQueue = requestObjectQueue(context, imageBitmap, bitmapMask = bitmapMask)
                if (idQueue == null) {
                    onLoadingError()
                    _isRequesting.value = false
                    return@launch
                }

                genArtImage(idQueue, context, onGenArtSuccess = { url, _ ->
                    updateUrlResult(url)
                    onGenArtSuccess(url, idQueue.toLong())
                    addWallpaper(
                        urlImage = url,
                        width = imageBitmap.width.toFloat().coerceAtLeast(1f).toInt(),
                        height = imageBitmap.height.toFloat().coerceAtLeast(1f).toInt()
                    )
                    _isRequesting.value = false
                }, onLoadingError = {
                    onLoadingError()
                    _isRequesting.value = false
                })

            } catch (e: Exception) {
                onLoadingError()
                _isRequesting.value = false
            }
        }
    }

    /**
     * Background-removal entry point. Apart from the request helper, its flow matches
     * `removeObject`: publish the URL, call back, save a row sized from the input bitmap, clear
     * the flag.
     */
    fun removeBackground(
        context: Context,
        imageBitmap: ImageBitmap,
        onGenArtSuccess: (imageURL: String, idImageResult: Long) -> Unit,
        onLoadingError: () -> Unit
    ) {
        Log.d("DKM Android", isRequesting.value.toString())
        recentBitMapPhoto = imageBitmap
        if (_isRequesting.value) return
        _isRequesting.value = true

        viewModelScope.launch {
            try {
                val idQueue = requestRemoveBackgroundQueue(context, imageBitmap)
                if (idQueue == null) {
                    onLoadingError()
                    _isRequesting.value = false
                    return@launch
                }

                genArtImage(idQueue, context, onGenArtSuccess = { url, _ ->
                    updateUrlResult(url)
                    onGenArtSuccess(url, idQueue.toLong())
                    addWallpaper(
                        urlImage = url,
                        width = imageBitmap.width.toFloat().coerceAtLeast(1f).toInt(),
                        height = imageBitmap.height.toFloat().coerceAtLeast(1f).toInt()
                    )
                    _isRequesting.value = false
                }, onLoadingError = {
                    onLoadingError()
                    _isRequesting.value = false
                })

            } catch (e: Exception) {
                onLoadingError()
                _isRequesting.value = false
            }
        }
    }

    /**
     * Enhancement entry point with the same flow as `removeBackground`, using
     * `requestAIEnhancerQueue`.
     */
    fun aiEnhancer(
        context: Context,
        imageBitmap: ImageBitmap,
        onGenArtSuccess: (imageURL: String, idImageResult: Long) -> Unit,
        onLoadingError: () -> Unit
    ) {
        Log.d("DKM Android", isRequesting.value.toString())
        recentBitMapPhoto = imageBitmap
        if (_isRequesting.value) return
        _isRequesting.value = true

        viewModelScope.launch {
            try {
                val idQueue = requestAIEnhancerQueue(context, imageBitmap)
                if (idQueue == null) {
                    onLoadingError()
                    _isRequesting.value = false
                    return@launch
                }

                genArtImage(idQueue, context, onGenArtSuccess = { url, _ ->
                    updateUrlResult(url)
                    onGenArtSuccess(url, idQueue.toLong())
                    addWallpaper(
                        urlImage = url,
                        width = imageBitmap.width.toFloat().coerceAtLeast(1f).toInt(),
                        height = imageBitmap.height.toFloat().coerceAtLeast(1f).toInt()
                    )
                    _isRequesting.value = false
                }, onLoadingError = {
                    onLoadingError()
                    _isRequesting.value = false
                })

            } catch (e: Exception) {
                onLoadingError()
                _isRequesting.value = false
            }
        }
    }

    /**
     * Restyle submission using a path from an earlier result. `isExplore` is always 0 here, and
     * the token is passed without a null check.
     */
    suspend fun requestImageQueue(
        context: Context,
        ratio: String,
        path: String,
        styleID: Int
    ): Int? {
        try {
            val response = EZTWallpaperServiceInstance.apiTransform.imageToImageGenerateQueue(
                styleId = styleID,
                ratio = ratio,
                path = path,
                isExplore = 0,
                author = NewChapterDeviceTokenJava.getAccessToken(context)
            )
            return response.data.id
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Polls the job status by calling itself after each pause, with no limit on the number of
     * attempts. Status 0 or 1 waits three seconds and polls again, 2 reports success, and 3
     * reports failure. Any other status value ends the call without invoking either callback.
     */
    suspend fun genArtImage(
        idQueue: Int,
        context: Context,
        onGenArtSuccess: ((imageURL: String, path: String) -> Unit)? = null,
        onLoadingError: () -> Unit
    ) {
        try {
            val response = EZTWallpaperServiceInstance.apiTransform.genImageArt(
                idQueue.toString(),
                NewChapterDeviceTokenJava.getAccessToken(context)
            )
            val status = response.data.status
            Log.d("DKM Android", "${status.toString()}")
            when (status) {
                // Still queued or processing: poll again after a pause
                0, 1 -> {
                    // `delay` suspends without blocking and is cancellable, so cancelling
                    // `viewModelScope` stops the polling chain at the next pause.
                    delay(3000)
                    genArtImage(idQueue, context, onGenArtSuccess, onLoadingError)
                }

                2 -> {
                    // A success reply with no value object still calls `onGenArtSuccess`, but with
                    // an empty URL and an empty path.
                    val genArtSuccess = response.data.value
                    Log.d("DKM Android", "Gen Art Success: ${genArtSuccess?.url}")
                    onGenArtSuccess?.invoke(
                        genArtSuccess?.url.orEmpty(),
                        genArtSuccess?.path.orEmpty()
                    )
                }

                3 -> {
                    Log.d("DKM Android", "Gen art failed")
                    onLoadingError()
                }
            }

        } catch (e: Exception) {
            // Network errors, missing response fields and exceptions thrown from `onGenArtSuccess`
            // all land here and are reported through `onLoadingError`.
            Log.d("DKM Android", "API call failed 123: ${e.localizedMessage}")
            onLoadingError()
        }
    }

    /**
     * Closes the database opened in the constructor. Coroutines launched in `viewModelScope` are
     * cancelled when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        db.close()
        Log.d("DKM Android", "oncleared dkmn")
    }
}
