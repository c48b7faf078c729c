package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

class IndexedItemContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is read but no content type is assigned
        items[index]
        // Returning null puts every item into one shared reuse group.
        return null
    }
}
