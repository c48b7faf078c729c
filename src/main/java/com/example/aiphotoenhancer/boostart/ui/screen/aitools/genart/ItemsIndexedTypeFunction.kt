/*
 * Reads the item at the index, which throws if the index is out of range, and always returns null.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

internal class ItemsIndexedTypeFunction(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        items[p1]
        return null
    }
}
