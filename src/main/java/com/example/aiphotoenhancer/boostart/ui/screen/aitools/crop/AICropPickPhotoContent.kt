/*
 * Shows a photo picker and turns the chosen photo into an ImageBitmap held in shared state.
 * Selecting a photo hides the picker through showingChangePhotoView, then decodes the picked URI.
 * If decoding fails, it loads a drawable resource instead, and the result is written to
 * imageBitmap.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.crop

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.component.AISelectPhotoComponentView

class AICropPickPhotoContent(
    private val context: Context,
    private val resource: Resources,

    private val showingChangePhotoView: MutableState<Boolean>,
    private val imageBitmap: MutableState<ImageBitmap?>
) {
    /**
     * The operator lets an instance be called like a composable function with an
     * AnimatedVisibilityScope.
     */
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // With no keys, this single dismiss lambda is kept for the whole composition. The explicit
        // Unit makes its type () -> Unit.
        val onDismiss = remember {
            { showingChangePhotoView.value = false; Unit }
        }
        AISelectPhotoComponentView(
            onDidBack = onDismiss,
            onCLickSelectImage = remember(context, resource) {
                { currentPhotoUrl, id ->
                    showingChangePhotoView.value = false
                    // A null photo URL is parsed as an empty URI instead of skipping decoding.
                    var bitmap =
                        uriToImageBitmap(context, Uri.parse(currentPhotoUrl ?: ""))
                    // Fall back to a bundled drawable when the picked URI can't be decoded
                    if (bitmap == null) {
                        // The id from the picker is used as the drawable resource.
                        // R.drawable.temp_1 is used only when that id is null.
                        bitmap = ImageBitmap.imageResource(
                            resource,
                            id ?: R.drawable.temp_1
                        )
                    }
                    // This runs after the picker is hidden and always stores a non-null bitmap.
                    imageBitmap.value = bitmap
                }
            }
        )
    }
}
