/*
 * Maps a list index to its item's content type; out-of-range indices throw.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

class ItemContentTypeByIndex(
    private val contentType: ((item: Any) -> Any?),
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(
        index: Int
    ) = contentType(items[index])
}
