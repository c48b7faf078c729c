/*
 * Turns an (index, item) span lambda with a LazyGridItemSpanScope receiver into an index-only span
 * function by looking each item up in items.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class AiPhotoListItemSpan(
    private val span: (LazyGridItemSpanScope.(Int, Any?) -> GridItemSpan),
    private val items: List<Any?>
) :  (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan {
        return span(p1, p2, items[p2])
    }
}
