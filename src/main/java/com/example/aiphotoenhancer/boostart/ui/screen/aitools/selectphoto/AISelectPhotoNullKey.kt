/*
 * Key or content-type function that returns null for every index.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

object AISelectPhotoNullKey : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return null
    }
}
