package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Stores a selection so that at most one of uri or template id is set, then bumps selectTrigger so
 * the screen opens the crop screen, even when the same item is picked twice.
 */
internal fun updateSelected(
    selectedUri: MutableState<String?>,
    selectedIdTemplate: MutableState<Int?>,
    selectTrigger: MutableIntState,
    uriString: String? = null,
    id: Int? = null
) {
    selectedUri.value = uriString
    selectedIdTemplate.value = id
    selectTrigger.intValue++
}

/**
 * Shows or hides the album list.
 */
internal fun setShowSelectAlbum(avShowSelectAlbum: MutableState<Boolean>, avNewData: Boolean) {
    avShowSelectAlbum.value = avNewData
}
