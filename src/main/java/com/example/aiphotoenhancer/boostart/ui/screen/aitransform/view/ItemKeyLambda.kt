/*
 * Turns a list index into an item key by applying the key function to the item at that index.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

class ItemKeyLambda(
    private val key: Function1<Any, Any>,
    private val items: List<Any>
): Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
