/*
 * Click handler, usable as a () -> Unit, that takes the template id at index from
 * realContentTemplateRequest. It clears any chosen image URI and passes both states with the
 * editor type to startActivity, the mirror of ImageItemSelectedAction.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.content.Context
import androidx.compose.runtime.MutableState

internal class TemplateSelectedAction(
    private val realContentTemplateRequest: List<Int>,
    private val index: Int,
    private val selectedIdTemplate: MutableState<Int?>,
    private val selectedUri: MutableState<String?>,
    private val type: AIHomeEditorType,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Throws IndexOutOfBoundsException if index is outside 0 until the list size.
        selectedIdTemplate.value = realContentTemplateRequest[index]
        selectedUri.value = null
        startActivity(
            type,
            context,
            selectedUri,
            selectedIdTemplate
        )
    }
}
