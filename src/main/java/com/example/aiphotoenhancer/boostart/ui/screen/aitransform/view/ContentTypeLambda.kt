/*
 * Turns a list index into a content type by applying the given function to the item at that index.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

class ContentTypeLambda(
    private val contentType: Function1<Any, Any>,
    private val items: List<Any>
): Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return contentType(items[index])
    }
}
