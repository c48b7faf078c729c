/*
 * Adapts a per-item span function to a lazy grid's index-based span callback, passing the span
 * scope through unchanged.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Adapter cho span(LazyGridItemSpanScope, index)
private class ItemSpanAdapter(
    private val span: (LazyGridItemSpanScope, ImageItem) -> GridItemSpan,
    private val items: List<ImageItem>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan {
        // p2 must be a valid index into items.
        return span(p1,items[p2])
    }

}
