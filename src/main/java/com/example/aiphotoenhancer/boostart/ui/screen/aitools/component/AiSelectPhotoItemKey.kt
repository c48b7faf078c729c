/*
 * Turns a per-item key function into an index-based one by reading items[index].
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component


class AiSelectPhotoItemKey<T>(
    private val key: (T) -> Any?,
    private val items: List<T>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
