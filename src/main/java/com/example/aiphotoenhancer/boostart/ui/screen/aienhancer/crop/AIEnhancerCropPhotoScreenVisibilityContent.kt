/*
 * Shows the photo picker and sends its result back through two MutableState holders that the
 * caller shares. Both callbacks hide the picker by clearing showingChangePhotoView, and a
 * selection also replaces imageBitmap.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.crop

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
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.crop.uriToImageBitmap

@Composable
internal fun AnimatedVisibilityScope.AIEnhancerCropPhotoScreenVisibilityContent(
    context: Context,
    resources: Resources?,
    showingChangePhotoView: MutableState<Boolean>,
    imageBitmap: MutableState<ImageBitmap>
) {
    // Remembered without keys, so the same lambda is passed on every recomposition.
    val onNavigateBack = remember {
        {
            showingChangePhotoView.value = false
        }
    }

    // Keyed on context and resources, so the lambda is rebuilt when either changes. resources must
    // be non-null whenever the URI gives no bitmap.
    val onPhotoSelected = remember(context, resources) {
        { imageUrl: String?, imageRes: Int? ->
            showingChangePhotoView.value = false
            // Fall back to the bundled drawable when the URI can't be turned into a bitmap
            val selectedImageBitmap = uriToImageBitmap(context, Uri.parse(imageUrl ?: ""))
                ?: ImageBitmap.imageResource(resources!!, imageRes ?: R.drawable.temp_1)
            // Writing the state recomposes every reader of imageBitmap with the new photo.
            imageBitmap.value = selectedImageBitmap
        }
    }

    AISelectPhotoComponentView(
        onNavigateBack, onPhotoSelected
    )
}
