/*
 * Forces a data reload through the view model and holds isRefreshing true until the model's
 * completion callback clears it.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel.NewChapterAIPhotoViewModel

class RefreshDataAction(
    private val model: NewChapterAIPhotoViewModel,
    private val context: Context,
    private val isRefreshing: MutableState<Boolean>
) {
    operator fun invoke() {
        // Set before loadData, so a callback that runs at once still ends with false.
        isRefreshing.value = true
        model.loadData(context, true) {
            isRefreshing.value = false
        }
    }
}
