/*
 * Supplies the album chooser as composable content that takes an AnimatedVisibilityScope but does
 * not use it. Choosing an album stores it in the view model and then closes the chooser.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel.NewChapterGalleryViewModel

class AiSelectPhotoAlbumPicker(
    private val viewModel: NewChapterGalleryViewModel,
    private val showSelectAlbum: MutableState<Boolean>
): @Composable (@JvmSuppressWildcards AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        NewChapterAISelectAlbumComponentView(
            viewModel,
            { album ->
                viewModel.updateSelectedAlbum(album)
                // Set after the view model update, so the chooser hides once the album is stored.
                showSelectAlbum.value = false
            }
        )
    }
}
