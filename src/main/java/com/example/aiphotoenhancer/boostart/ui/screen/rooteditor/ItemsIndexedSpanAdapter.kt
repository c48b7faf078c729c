package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Adaptador para span que utiliza tanto o índice quanto os dados do item
class ItemsIndexedSpanAdapter(
    private val span: (LazyGridItemSpanScope, Int, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Passes the index with the item so spans can vary by position. An out-of-range index throws
     * before span runs.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, index, items[index])
        // Similar ao ItemsSpanAdapter, mas usa o índice
        // Útil para criar padrões na grade baseados na posição
    }
}
