/*
 * Turns an index-and-item key function into an index-only one by looking up items at that index.
 * An out-of-range index throws.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

internal class ItemsIndexedKeyFunction(private val key: (Int,Any?)->Any, private val items: List<Any?>) :
    (Int) -> Any? {

    override fun invoke(p1: Int): Any? {
        return key(p1, items[p1])
    }
}
