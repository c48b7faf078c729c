/*
 * Draws a full-screen 75% black dimming layer behind the download popup. Tapping anywhere on the
 * layer closes the popup by writing false to the shared dialog flag, the same flag the popup's
 * buttons clear.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.success

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

internal class DownloadOverlay(private val showDialogDownload: MutableState<Boolean>) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Box(
            Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { showDialogDownload.value = false },
                )
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.75f))
        )
    }
}
