package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import androidx.compose.runtime.MutableState

/**
 * Function0 wrapper so it can be passed where a () -> Unit is expected. isShowing is fixed at
 * construction, while the MutableState arguments are read live on each call.
 */
class NewChapterAIPhotoGeneratingCallback(private val isShowing: Boolean,
                                          private val onPrimary: () -> Unit,
                                          private val onSecondary: () -> Unit,
                                          private val isGenerating: MutableState<Boolean>,
                                          private val isGeneratingError: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        NewChapterAIPhotoGeneratingContentAction(isShowing,onPrimary,onSecondary,isGenerating,isGeneratingError)
    }
}

/**
 * The generating screen's error action: change the photo, or, when opened from the result screen
 * (isShowing), go home. Nothing happens while a generation is still running without an error.
 */
internal fun NewChapterAIPhotoGeneratingContentAction(
    isShowing: Boolean,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
    isGenerating: MutableState<Boolean>,
    isGeneratingError: MutableState<Boolean>
) {
    if (isGenerating.value && !isGeneratingError.value) return
    if (!isShowing) onPrimary() else onSecondary()
}
