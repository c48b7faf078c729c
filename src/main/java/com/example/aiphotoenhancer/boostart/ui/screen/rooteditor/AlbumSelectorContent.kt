/*
 * Wraps the shared album list view so that choosing an album updates the gallery view model and
 * also closes the picker through the showSelectAlbum flag it is handed.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.AISelectAlbumComponentView
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.GalleryViewModel

@Composable
internal fun AnimatedVisibilityScope.AlbumSelectorContent(
    viewModel: GalleryViewModel,
    showSelectAlbum: MutableState<Boolean>
) {
    AISelectAlbumComponentView(
        viewModel,
        { album ->
            viewModel.updateSelectedAlbum(album)
            // The flag is cleared after the update, so the picker closes with the new album
            // already chosen.
            showSelectAlbum.value = false
        }
    )
}
