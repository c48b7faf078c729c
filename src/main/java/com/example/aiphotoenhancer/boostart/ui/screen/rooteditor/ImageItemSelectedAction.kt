/*
 * Click handler, usable wherever a () -> Unit is expected, for choosing a gallery image. It clears
 * any chosen template, stores the image URI as a string and passes both states with the editor
 * type to startActivity.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.ImageItem

internal class ImageItemSelectedAction(
    private val item: ImageItem,
    private val selectedIdTemplate: MutableState<Int?>,
    private val selectedUri: MutableState<String?>,
    private val type: AIHomeEditorType,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Clearing the template first means only the image is set when startActivity runs.
        selectedIdTemplate.value = null
        selectedUri.value = item.uri.toString()
        
        startActivity(
            type,
            context,
            selectedUri,
            selectedIdTemplate
        )
    }
}
