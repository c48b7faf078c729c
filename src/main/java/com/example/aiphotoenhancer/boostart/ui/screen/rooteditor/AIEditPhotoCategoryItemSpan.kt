/*
 * Turns a span function of scope, index and item into the two-argument form a lazy grid's span
 * parameter takes.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel

class AIEditPhotoCategoryItemSpan(
    private val span: (LazyGridItemSpanScope.(index: Int, item: NewChapterAIPhotoStableModel) -> GridItemSpan),
    private val items: List<@kotlin.jvm.JvmSuppressWildcards NewChapterAIPhotoStableModel>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // The scope becomes the receiver of span. An index outside the list throws.
        return span.invoke(lazyGridItemSpanScope, index, items[index])
    }
}
