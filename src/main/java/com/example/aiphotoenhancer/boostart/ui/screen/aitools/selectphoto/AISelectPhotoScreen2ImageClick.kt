/*
 * Handles a tap on an album photo by passing its Uri as uriString to updateSelected, along with
 * the shared states.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class AISelectPhotoScreen2ImageClick(
    private val item: ImageItem,
    private val selectedUri: MutableState<String?>,
    private val selectedIdTemplate: MutableState<Int?>,
    private val selectTrigger: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // The Uri is kept as toString() text because the grid marks a photo selected by comparing
        // selectedUri with item.uri.toString().
        val c = item.uri.toString()

        updateSelected(selectedUri,selectedIdTemplate,selectTrigger,uriString = c)

    }
}
