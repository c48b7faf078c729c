/*
 * Adapts an item-based span lambda to the index-based form lazy grids take, passing the grid scope
 * along as the receiver.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanByIndex(
    private val span: (LazyGridItemSpanScope.(item: Any) -> GridItemSpan),
    private val items: List<Any>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan = span(scope, items[index])
}
