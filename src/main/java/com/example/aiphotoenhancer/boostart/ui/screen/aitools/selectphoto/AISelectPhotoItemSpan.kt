/*
 * Lets a lazy grid ask for spans by index: index 2, for example, passes the span scope and
 * items[2] to the wrapped function.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class AISelectPhotoItemSpan(
    private val span: (LazyGridItemSpanScope, Int) -> GridItemSpan,
    private val items: List<Int>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        lazyItemSpan: LazyGridItemSpanScope,
        int: Int
    ): GridItemSpan {
        return span(lazyItemSpan, items[int])
    }
}
