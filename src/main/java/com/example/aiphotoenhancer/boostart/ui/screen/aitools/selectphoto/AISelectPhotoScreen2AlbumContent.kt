/*
 * Shows the album list inside an animated-visibility slot. Choosing an album passes it to
 * viewModel.updateSelectedAlbum, then sets the shared showSelectAlbum flag to false through
 * setShowSelectAlbum.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class AISelectPhotoScreen2AlbumContent(
    private val viewModel: GalleryViewModel,
    private val showSelectAlbum: MutableState<Boolean>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    /**
     * The AnimatedVisibilityScope argument lets this class act as that slot's content lambda.
     */
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        AISelectAlbumComponentView(
            viewModel = viewModel,
            onCLickSelectAlbum = {
                viewModel.updateSelectedAlbum(it)
                setShowSelectAlbum(showSelectAlbum,false)

            }
        )

    }

}
