/*
 * Converts a grid index to its template id through items and passes that id to the supplied
 * content-type function.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

class AISelectPhotoContentType(
    private val contentType: (Int) -> Any?,
    private val items: List<Int>
) : (Int) -> Any? {
    override fun invoke(int: Int): Any? {
        return contentType(items[int])
    }
}
