/*
 * Draws one row of a lazy list of stable models. The index picks a model, which is shown as a
 * StableModelItem; tapping it opens PreviewModelActivity for that model.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel
import com.example.aiphotoenhancer.boostart.ui.screen.previewmodel.PreviewModelActivity

class AIHomeItemsItem(
    private val items: List<NewChapterAIPhotoStableModel>,
    private val appContext: Context
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        val item = items[p2]
        // The click lambda is remembered per appContext, so recompositions reuse it. It sends the
        // model id as a string. Both URL arguments get the last thumbnail's preview path, or an
        // empty string when there are no thumbnails or that path is null.
        val onItemClick = remember(appContext) {
            { model: NewChapterAIPhotoStableModel ->

                PreviewModelActivity.start(
                    context = appContext,
                    idGenArtModel = model.id.toString(),
                    previewUrl = model.thumbnails.lastOrNull()?.path?.preview ?: "",
                    previewSmallUrl = model.thumbnails.lastOrNull()?.path?.preview ?: ""
                )
            }
        }

        StableModelItem(item = item, onClick = onItemClick, modifier = Modifier)

    }
}
