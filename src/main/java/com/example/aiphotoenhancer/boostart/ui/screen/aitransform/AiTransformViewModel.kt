/*
 * Backs an AI transform screen. loadData fetches transform templates into aiTransformData, and
 * buildFullMixedList later merges those templates with a random sample of category stable models
 * into one shuffled list, built once per ViewModel. Generating an image takes two steps.
 * uploadAiTransformImages posts the chosen images as multipart form data and returns a queue id.
 * The caller passes that id to genArtImage, which polls the server until it gets an ending status
 * and reports the result through callbacks.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterCategoryAIPhotoResponseData
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.service.EZTWallpaperServiceInstance
import com.example.aiphotoenhancer.boostart.utils.tokenservice.NewChapterDeviceTokenJava
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class AiTransformViewModel : ViewModel() {
    private val TAG = "AiTransformViewModel"

    // Loading + Data
    private val _aiTransformData = MutableStateFlow<AiTransformResponse?>(null)
    /**
     * Stays null until loadData succeeds; a failed load leaves the previous value in place.
     */
    val aiTransformData: MutableStateFlow<AiTransformResponse?> = _aiTransformData

    private val _fullMixedList = MutableStateFlow<List<MixedItem>>(emptyList())
    /**
     * Empty until buildFullMixedList runs with both inputs present.
     */
    val fullMixedList: MutableStateFlow<List<MixedItem>> = _fullMixedList

    fun buildFullMixedList(
        aiTransformResponse: AiTransformResponse?,
        categoryModels: List<NewChapterCategoryAIPhotoResponseData>
    ) {
        // Without both sources nothing is built, so a caller can call again once both have loaded.
        if (aiTransformResponse == null || categoryModels.isEmpty()) return
        // The first complete build is final; later calls with new data are ignored, so the random
        // sample stays the same for this ViewModel.
        if (_fullMixedList.value.isNotEmpty()) return // tránh tạo lại nếu đã có

        val mixedList = mutableListOf<MixedItem>()
        // Gives each item a unique sequential id before shuffling; with 10 transform items they
        // take ids 0 to 9 and stable models start at 10.
        var index = 0

        // 1️⃣ AiTransform items
        aiTransformResponse.data.data.forEach { item ->
            mixedList.add(MixedItem(index++, true, item))
        }

        // 2️⃣ Category stable models
        val selectedModels = categoryModels
            .shuffled()
            .take(7)
            .flatMap { category ->
                category.stableModels
                    .shuffled()
                    .take(5)
            }

        // Up to 7 categories with up to 5 models each gives at most 35 stable-model items; smaller
        // inputs just yield fewer.
        selectedModels.forEach { stableModel ->
            mixedList.add(MixedItem(index++, false, null, stableModel))
        }

        // The final shuffle interleaves both kinds of item, so ids no longer follow list order.
        _fullMixedList.value = mixedList.toList().shuffled()
        Log.d(TAG, "✅ FullMixedList built: ${_fullMixedList.value.size} items")
    }


    /**
     * Errors are only logged, so a failed load leaves no signal to the UI apart from the unchanged
     * flow.
     */
    fun loadData(context: Context) {
        viewModelScope.launch {
            try {
                val response = EZTWallpaperServiceInstance.apiTransform.getTransformData(
                    NewChapterDeviceTokenJava.getAccessToken(context)
                )
                _aiTransformData.value = response
            } catch (e: Exception) {
                Log.e(TAG, "loadData: ${e.message}")
            }
        }
    }

    suspend fun uploadAiTransformImages(
        context: Context,
        transformId: String,
        ratio: String,
        appId: String,
        uris: List<Uri>
    ): Int? {
        // Any failure, including an unreadable uri, shows a toast and returns null.
        return try {
            val transformIdBody = transformId.toRequestBody("text/plain".toMediaTypeOrNull())
            val ratioBody = ratio.toRequestBody("text/plain".toMediaTypeOrNull())
            val appIdBody = appId.toRequestBody("text/plain".toMediaTypeOrNull())

            val parts = uris.mapIndexed { index, uri ->
                val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
                val requestFile = bytes.toRequestBody("image/*".toMediaTypeOrNull())
                // Every image uses the field name images[] and is named by its position:
                // photo_0.jpg, photo_1.jpg and so on.
                MultipartBody.Part.createFormData("images[]", "photo_$index.jpg", requestFile)
            }

            val response = EZTWallpaperServiceInstance.apiTransform.generate(
                "application/json",
                NewChapterDeviceTokenJava.getAccessToken(context),
                transformIdBody,
                ratioBody,
                appIdBody,
                parts
            )

            // This id is what genArtImage expects as queueId.
            return response.data.id

        } catch (e: Exception) {
            Toast.makeText(
                context,
                "Somethings went wrong",
                Toast.LENGTH_SHORT
            ).show()
            null
        }
    }

    suspend fun genArtImage(
        context: Context,
        queueId: Int,
        newChapterRecentWallpaperViewModel: NewChapterRecentWallpaperViewModel,
        onGenArtSuccess: ((String, String) -> Unit)? = null,
        onLoadingError: () -> Unit
    ) {
        // Set before the first request; this method never sets it back to false.
        newChapterRecentWallpaperViewModel.updateIsRequesting(true)
        try {
            // Has no attempt limit; the loop ends only on status 2, status 3, any other status, or
            // an exception.
            while (true) {
                val response = EZTWallpaperServiceInstance.apiTransform.genImageArt(
                    queueId.toString(),
                    NewChapterDeviceTokenJava.getAccessToken(context)
                )

                val status = response.data.status
                Log.d("DKM Android", "Status: $status")

                when (status) {
                    // 0,1 => delay và lặp lại
                    0, 1 -> {
                        // Statuses 0 and 1 wait 3 seconds between polls.
                        delay(3000)
                        newChapterRecentWallpaperViewModel.updateIsRequesting(true)
                        // tiếp tục loop
                    }

                    // status == 2 => thành công
                    2 -> {
                        val result = response.data.value
                        Log.d("DKM Android", "✅ Gen Art Success: ${result?.url}")
                        // A missing url or path is passed on as an empty string.
                        onGenArtSuccess?.invoke(result?.url ?: "", result?.path ?: "")
                        break // thoát khỏi vòng lặp
                    }

                    // status == 3 => lỗi
                    3 -> {
                        Log.e("DKM Android", "❌ Gen Art Failed")
                        onLoadingError()
                        break // thoát khỏi vòng lặp
                    }

                    else -> {
                        // status khác => dừng
                        break
                    }
                }

            }

        } catch (e: Exception) {
            Log.e("DKM Android", "API call failed: ${e.localizedMessage}")
            // A network or parse error is reported the same way as status 3, while an unknown
            // status ends the loop without calling either callback.
            onLoadingError()
        }
    }


}
