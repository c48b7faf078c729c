/*
 * Shows the shared photo picker as a composable and reports its result only by writing to the two
 * MutableState objects it was given. Going back just hides the picker, while picking an image
 * hides it and then replaces the held bitmap.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removebackground

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.component.AISelectPhotoComponentView
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.crop.uriToImageBitmap

/**
 * Holds no state of its own, so the caller sees both the hide flag and the new bitmap only through
 * the MutableState fields passed in.
 */
internal class RemoveBackgroundAiSelectPhotoContent(
    private val context: Context,
    private val resource: Resources,
    private val showingChangePhotoView: MutableState<Boolean>,
    private val imageBitmap: MutableState<ImageBitmap>,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Both callbacks clear showingChangePhotoView first. A selection therefore closes the
        // picker before the image is decoded inside the click callback and stored.
        AISelectPhotoComponentView(
            onDidBack = {
                showingChangePhotoView.value = false
            },
            onCLickSelectImage = { uri: String?, resId: Int? ->
                showingChangePhotoView.value = false
                // Falls back to the picked drawable, or the default one, when the URI can't be decoded
                val bitmap = uriToImageBitmap(context, Uri.parse(uri ?: ""))
                    ?: resId?.let { ImageBitmap.imageResource(resource, it) }
                    ?: ImageBitmap.imageResource(resource, R.drawable.temp_1)

                imageBitmap.value = bitmap
            }
        )
    }
}
