package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * A template offered instead of a photo: the drawable the tool screen starts from.
 */
data class TemplateDetailModel(val resId: Int)

/**
 * Selects the template at index, clearing any photo, and opens the tool screen for it.
 */
fun templateClickAction(
    realData: List<TemplateDetailModel?>,
    index: Int,
    type: AIHomeEditorType,
    context: Context,
    selectedId: MutableState<Int?>,
    selectedUri: MutableState<TemplateDetailModel?>
) {
    val template = realData[index]
    selectedUri.value = template
    selectedId.value = template?.resId
    startActivity(type, context, mutableStateOf(null), selectedId)
}
