/*
 * Handles a tap on a bundled template tile. It passes the tile's drawable resource id as id to
 * updateSelected, with the shared selection states and trigger, instead of a uri string.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class AISelectPhotoScreen2TemplateClick(
    private val templateId: Int,
    private val selectedUri: MutableState<String?>,
    private val selectedIdTemplate: MutableState<Int?>,
    private val selectTrigger: MutableIntState
) : () -> Unit {
    override fun invoke() {
        updateSelected(
            selectedUri,
            selectedIdTemplate,
            selectTrigger,
            id = templateId
        )
    }
}
