/*
 * When invoked, stores the template id and clears the selected photo URI, so only one of the two
 * choices stays set.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import androidx.compose.runtime.MutableState

class AiSelectPhotoTemplateSelect(
    private val id: Int,
    private val selectedIdTemplate: MutableState<Int?>,
    private val selectedUri: MutableState<String?>
): () -> Unit {
    override fun invoke() {
        selectedIdTemplate.value = id
        selectedUri.value = null
    }
}
