/*
 * Turns a per-item span function into an index-based one. For an index, it passes the scope and
 * items[index] to span, and throws if the index is outside items.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class AiSelectPhotoItemSpan<T>(
    private val span: ((LazyGridItemSpanScope, T) -> GridItemSpan),
    private val items: List<T>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }

}
