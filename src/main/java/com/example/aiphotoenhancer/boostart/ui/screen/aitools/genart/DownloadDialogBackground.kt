/*
 * Draws a full-screen black scrim at 75% opacity that closes the download dialog when tapped
 * anywhere, by writing false into the shared showDialogDownload state owned by the caller. The
 * AnimatedVisibilityScope parameter is not used.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class DownloadDialogBackground(private val showDialogDownload: MutableState<Boolean>) {
    @Composable
    operator fun invoke(p1: AnimatedVisibilityScope) {
        // Remembered so one interaction source lasts across recompositions; paired with indication
        // = null, a tap on the scrim shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // The Box stays empty: it only paints the backdrop and catches taps. Clickable sits before
        // fillMaxSize in the chain, so it still covers the whole filled area.
        Box(
            Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        showDialogDownload.value = false
                    }
                )
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.75f)),
            contentAlignment = Alignment.TopStart
        ) {

        }
    }
}
