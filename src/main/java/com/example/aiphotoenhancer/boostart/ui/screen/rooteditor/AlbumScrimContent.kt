/*
 * Draws a full-screen, half-dark layer whose only action is to clear the showSelectAlbum flag it
 * is given when tapped. Whatever reads that flag then hides the picker.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Dimmed backdrop behind the album picker; tapping it closes the picker.
 */
@Composable
internal fun AnimatedVisibilityScope.AlbumScrimContent(
    showSelectAlbum: MutableState<Boolean>
) {
    // fillMaxSize makes every tap outside the picker land here, and alpha 0.6 keeps the screen
    // behind it dimly visible.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f))
            .clickable {
                showSelectAlbum.value = false
            }
    )
}
