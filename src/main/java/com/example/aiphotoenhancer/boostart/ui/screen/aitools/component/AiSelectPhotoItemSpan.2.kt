package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Passes the item at index, not the index, to span. The scope goes through unchanged.
 */
internal class AiSelectPhotoItemSpan(
    private val span: LazyGridItemSpanScope.(Int) -> GridItemSpan,
    private val items: List<Int>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan>{
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan {
        return span.invoke(scope, items[index])
    }
}
