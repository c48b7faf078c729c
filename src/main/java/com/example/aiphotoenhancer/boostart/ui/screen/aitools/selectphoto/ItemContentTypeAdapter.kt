/*
 * Turns a per-item contentType function into the index-based form a lazy grid calls.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

// Adapter cho contentType(index)
private class ItemContentTypeAdapter(
    private val contentType: (ImageItem) -> Any?,
    private val items: List<ImageItem>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? =
        contentType(items[p1])

}
