/*
 * Wraps the exit-generation view for the back-to-home case. One callback runs the caller's
 * back-to-home handler, and the other hides the view by clearing the shared showingBackToHomeView
 * flag. Both lambdas are remembered, so invoke must run inside composition.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.aiphotoenhancer.boostart.ui.screen.aitools.component.NewChapterAIPhotoExitGenView
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel

class NewChapterAIPhotoBackToHomeContent(private val mainTabViewViewModel: MainTabViewViewModel,
                                   private val userClickBackToHomeWhenError: () -> Unit,
                                   private val showingBackToHomeView: MutableState<Boolean>
) {
    @Composable
    fun invoke(scope: AnimatedVisibilityScope) {
        // Keyed on the handler, so a new handler instance yields a new lambda. Unlike the exit
        // content, this path leaves showingBackToHomeView as it is.
        val onDismissCustom = remember(userClickBackToHomeWhenError) {
            {
                userClickBackToHomeWhenError()
            }
        }

        // With no key, the lambda from the first composition is kept. It only writes false to the
        // flag, which the generating view also holds, so the change shows up there.
        val onDismissAndExitCustom = remember {
            {
                showingBackToHomeView.value = false
            }
        }

        NewChapterAIPhotoExitGenView(mainTabViewViewModel,
            onDismissCustom,
            onDismissAndExitCustom
        )
    }
}
