package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Holds the shared selection states so they can be passed as one LazyGridScope content lambda;
 * each call forwards them with the grid scope to aiSelectGridContent.
 */
private class AISelectPhotoScreen2GridContent(
    private val pickMedia: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val selectedUri: MutableState<String?>,
    private val selectedIdTemplate: MutableState<Int?>,
    private val selectTrigger: MutableIntState,
    private val images: State<List<ImageItem>>
) : (LazyGridScope) -> Unit {
    override fun invoke(grid: LazyGridScope) {
        aiSelectGridContent(pickMedia,selectedUri,selectedIdTemplate,selectTrigger,images,grid)
    }
}
