/*
 * Fetches AI photo categories from a remote service and exposes them to the UI with loading and
 * error flags. loadData starts a request only when none is running and no categories are held,
 * unless forced. It sets isLoading before launching and clears it on success and on failure,
 * raising isLoadingError only when an exception is caught. The optional callback runs after either
 * outcome.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterCategoryAIPhotoResponseData
import com.example.aiphotoenhancer.boostart.utils.service.EZTWallpaperServiceInstance
import com.example.aiphotoenhancer.boostart.utils.tokenservice.NewChapterDeviceTokenJava
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class NewChapterAIPhotoViewModel : ViewModel() {
    private val _categoryModels = MutableStateFlow<List<NewChapterCategoryAIPhotoResponseData>>(emptyList())
    val categoryModels: StateFlow<List<NewChapterCategoryAIPhotoResponseData>> = _categoryModels

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _isLoadingError = MutableStateFlow(false)
    val isLoadingError: StateFlow<Boolean> = _isLoadingError

    fun loadData(context: Context, isForceReload: Boolean = false, completionLoading: (() -> Unit)? = null) {
        // First call with an empty list starts a load; a call during a load, or after a successful
        // non-empty load, does nothing; isForceReload bypasses both checks, even while a load is
        // in flight.
        if ((!_isLoading.value && _categoryModels.value.isEmpty()) || isForceReload) {
            _isLoading.value = true
            // Clears any earlier error so a retry starts with the error flag down.
            _isLoadingError.value = false
            viewModelScope.launch {
                try {
                    // The access token is obtained from the context on every call, and the payload
                    // is unwrapped through two nested data fields.
                    val listCategories = EZTWallpaperServiceInstance.
                    apiTransform.
                    getAllCategoryPhotoModel(token = NewChapterDeviceTokenJava.getAccessToken(context)).data.data
                    // Flattens every category's stableModels into one list sorted ascending by
                    // countGenerate; an empty category list gives an empty result through
                    // reduceOrNull and orEmpty, and only the first element is logged.
                    val countGenerate = listCategories.map { it.stableModels }.reduceOrNull { acc, list -> acc + list }
                        .orEmpty()
                        .sortedBy { it.countGenerate}
                    // The list is set before isLoading is cleared, so observers that see loading
                    // end already see the new categories.
                    _categoryModels.value = listCategories
                    _isLoading.value = false
                    Log.d("DKM Android", "count generare ${countGenerate.firstOrNull()}")
                    completionLoading?.invoke()
                } catch (e: Exception) {
                    Log.d("DKM Android", "Error: ${e.message}")
                    _isLoading.value = false
                    _isLoadingError.value = true
                    // The callback is invoked in both branches, so callers are notified whether
                    // the load succeeded or failed.
                    completionLoading?.invoke()
                }
            }
        }
    }
}
