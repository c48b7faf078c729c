/*
 * Turns a key function over template ids into one over grid indices via items.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

class AISelectPhotoItemKey(private val key: (Int) -> Any, private val items: List<Int>) :
    (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
