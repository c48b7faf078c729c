/*
 * Turns an (index, item) key lambda into an index-only key lookup over items.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

class AiPhotoListItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) :  (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
