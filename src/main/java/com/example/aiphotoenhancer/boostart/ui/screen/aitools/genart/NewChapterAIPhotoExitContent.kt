/*
 * Wraps the exit-generation view for leaving while a generation is on screen. Both callbacks hide
 * the view by clearing the shared showingExitView flag, and one of them also runs the caller's
 * onDismiss first. The lambdas are remembered, so invoke must be called from composition.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.aiphotoenhancer.boostart.ui.screen.aitools.component.NewChapterAIPhotoExitGenView
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel

class NewChapterAIPhotoExitContent(private val mainTabViewViewModel: MainTabViewViewModel,
                                    private val onDismiss: () -> Unit,
                                    private val showingExitView: MutableState<Boolean>
) {
    @Composable
    fun invoke(scope: AnimatedVisibilityScope) {
        // onDismiss runs before the flag is cleared, so the caller's handler still sees the exit
        // view marked as showing.
        val onDismissCustom = remember(onDismiss) {
            {
                onDismiss()
                showingExitView.value = false
            }
        }

        // With no key, the lambda is built once and only hides the exit view, without calling
        // onDismiss.
        val onDismissAndExitCustom = remember {
            {
                showingExitView.value = false
            }
        }

        NewChapterAIPhotoExitGenView(mainTabViewViewModel,
            onDismissCustom,
            onDismissAndExitCustom
            )
    }
}
