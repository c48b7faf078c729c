/*
 * Gives a content type for each index. The item lookup throws for an index out of range, but the
 * result is always null, so every row shares one type.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.MixedItem

class ItemTransformItemsIndexedContentType(
    private val items: List<MixedItem>
) : Function1<Int, Any?> {
        override fun invoke(p1: Int): Any? {
            items[p1]
            return null
        }
    }
