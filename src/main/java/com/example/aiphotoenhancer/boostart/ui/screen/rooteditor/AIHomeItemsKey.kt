/*
 * Turns a list index into a key by applying the supplied key function to the item at that index.
 * An index out of range throws IndexOutOfBoundsException.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel

class AIHomeItemsKey(
    private val key: (item: NewChapterAIPhotoStableModel) -> Any,
    private val items: List<NewChapterAIPhotoStableModel>
) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
