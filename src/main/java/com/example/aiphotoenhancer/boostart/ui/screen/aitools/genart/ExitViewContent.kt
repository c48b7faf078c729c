/*
 * Shows the exit view for the main tab view model and gives it two callbacks. The first runs the
 * back-press helper with the stored context, then hides the view. The second only hides it. Both
 * clear the caller's showingExitView flag.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.component.NewChapterAIPhotoExitGenView
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.onBackPress

class ExitViewContent(
    private val model: MainTabViewViewModel,
    private val context: Context,
    private val showingExitView: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(p1: AnimatedVisibilityScope) {
        NewChapterAIPhotoExitGenView(model, {
            // The back press runs before the flag is cleared.
            onBackPress(context = context)
            showingExitView.value = false
        }, {
            showingExitView.value = false
        })
    }
}
