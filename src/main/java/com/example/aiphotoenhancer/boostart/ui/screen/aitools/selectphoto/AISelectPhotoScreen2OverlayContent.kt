/*
 * Draws the full-screen backdrop for the album picker in 60% black. Its tap handler makes the same
 * setShowSelectAlbum(false) call that AISelectPhotoScreen2AlbumContent makes after an album is
 * chosen.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class AISelectPhotoScreen2OverlayContent(
    private val showSelectAlbum: MutableState<Boolean>
) : @Composable (AnimatedVisibilityScope) -> Unit {
    /**
     * fillMaxSize comes before the background and the click, so both the tint and the tap area
     * cover all the space the parent gives.
     */
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Dimmed scrim; tapping it closes the album picker
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(0.6f))
                .clickable { setShowSelectAlbum(avShowSelectAlbum = showSelectAlbum, avNewData = false)}


        )
    }
}
