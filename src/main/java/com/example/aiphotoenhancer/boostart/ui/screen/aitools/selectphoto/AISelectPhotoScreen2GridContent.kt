package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalContext
import com.example.aiphotoenhancer.boostart.R

/**
 * Holds the shared selection states so they can be passed as one LazyGridScope content lambda;
 * each call forwards them with the grid scope to aiSelectGridContent.
 */
internal class AISelectPhotoScreen2GridContent(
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

/**
 * The grid of the photo-selection screen: the system picker button, the bundled templates, then
 * the photos of the selected album. A tap stores the selection and bumps selectTrigger.
 */
internal fun aiSelectGridContent(
    pickMedia: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    selectedUri: MutableState<String?>,
    selectedIdTemplate: MutableState<Int?>,
    selectTrigger: MutableIntState,
    albumImages: State<List<ImageItem>>,
    scope: LazyGridScope
) {
    scope.item {
        // The first cell is always the system picker button, ahead of the
        // templates and photos.
        AISelectPhotoScreen2ItemContent(pickMedia)(this)
    }

    val specialImages = listOf(R.drawable.temp_3, R.drawable.temp_5)
    scope.items(specialImages) { res ->
        val resources = LocalContext.current.resources
        val uri = ("android.resource://" + resources.getResourcePackageName(res)
                + "/" + resources.getResourceTypeName(res) + "/" + resources.getResourceEntryName(
            res
        ))

        val isSelected = selectedUri.value == uri || selectedIdTemplate.value == res
        // This is a constant, so every template gets selectedIcon 3. Gallery
        // items below pass -1.
        val selectedIndex = 3
        // The click stores the drawable id and bumps selectTrigger, which opens the crop screen.
        GalleryItem(
            res = res,
            selectedIcon = if (selectedIndex > 0) selectedIndex else -1,
            isSelectedItem = isSelected,
            onClick = AISelectPhotoScreen2TemplateClick(res, selectedUri, selectedIdTemplate, selectTrigger)
        )
    }

    scope.items(albumImages.value) { item ->
        val isSelected = selectedUri.value == item.uri.toString()

        // The click stores the photo uri and bumps selectTrigger, which opens the crop screen.
        GalleryItem(
            uri = item.uri,
            selectedIcon = -1,
            isSelectedItem = isSelected,
            rotatable = false,
            onClick = AISelectPhotoScreen2ImageClick(item, selectedUri, selectedIdTemplate, selectTrigger)
        )
    }
}
