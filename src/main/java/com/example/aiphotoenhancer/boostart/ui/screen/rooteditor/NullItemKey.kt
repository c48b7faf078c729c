/*
 * Key function that returns null for every item, of any type.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
