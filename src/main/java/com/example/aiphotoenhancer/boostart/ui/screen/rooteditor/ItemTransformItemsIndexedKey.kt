/*
 * Builds a list key for an index by handing the key function both the index and the item at that
 * position.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.MixedItem

class ItemTransformItemsIndexedKey(
    private val key: (index: Int, item: MixedItem) -> Any,
    private val items: List<MixedItem>
) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any {
        return key(p1, items[p1])
    }
}
