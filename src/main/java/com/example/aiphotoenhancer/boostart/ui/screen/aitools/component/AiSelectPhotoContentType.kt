/*
 * Adapts a per-item content-type lambda so it is called with a list index: index → items[index] →
 * contentType.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

internal class AiSelectPhotoContentType(
    private val contentType: (Int) -> Any?,
    private val items: List<Int>
) :
    Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
