/*
 * Stores the tapped template's id, clears the photo uri and opens the screen that matches the
 * editor type. Because it is a no-argument function type, an instance can serve as a plain
 * callback. Both state holders are written before any activity starts, so anything reading them
 * already sees this selection.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.crop.AiEnhancerCropPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.RemoveObjectDetailActivity
import com.example.aiphotoenhancer.boostart.ui.screen.removebackground.activity.RemoveBackgroundCropPhotoActivity

internal class CropSelectedPhotoAction(
    private val realContentTemplateRequest: List<Int>,
    private val index: Int,
    private val type: AIHomeEditorType,
    private val context: Context,
    private val selectedIdTemplate: MutableState<Int?>,
    private val selectedUri: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // Throws IndexOutOfBoundsException when index is outside the list; for example, index 2 in
        // a three-item list reads the third id.
        selectedIdTemplate.value = realContentTemplateRequest[index]
        selectedUri.value = null
        // Enhanced, RemoveBackground and RemoveObject each start their own activity with the
        // context, the uri text and the template id stored just above.
        when (type) {
            AIHomeEditorType.Enhanced -> {
                AiEnhancerCropPhotoActivity.start(
                    context,
                    selectedUri.value.orEmpty(),
                    selectedIdTemplate.value
                        ?: R.drawable.temp_1
                )
            }

            AIHomeEditorType.RemoveBackground -> {
                RemoveBackgroundCropPhotoActivity.start(
                    context,
                    selectedUri.value.orEmpty(),
                    selectedIdTemplate.value
                        ?: R.drawable.temp_1
                )
            }

            AIHomeEditorType.RemoveObject -> {
                RemoveObjectDetailActivity.start(
                    context,
                    selectedUri.value.orEmpty(),
                    selectedIdTemplate.value
                        ?: R.drawable.temp_1
                )
            }

            AIHomeEditorType.AITransform -> {

            }
        }
    }
}
