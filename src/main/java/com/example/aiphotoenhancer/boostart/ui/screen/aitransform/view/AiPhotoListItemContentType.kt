package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

class AiPhotoListItemContentType(
    private val items: List<Any?>
) :  (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Out-of-range indexes still throw here, though the result is discarded.
        items[index]
        // No content type is assigned to grid items
        return null
    }
}
