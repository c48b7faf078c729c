/*
 * Turns an item key function into a lookup by position in items.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

class ItemKeyByIndex(
    private val key: ((item: Any) -> Any),
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
