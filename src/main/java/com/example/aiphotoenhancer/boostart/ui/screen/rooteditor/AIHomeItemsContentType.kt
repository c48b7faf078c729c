/*
 * Maps a list position to a content type by taking the item at that index and passing it to the
 * supplied contentType function.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel

class AIHomeItemsContentType(
    private val contentType: (item: NewChapterAIPhotoStableModel) -> Any?,
    private val items: List<NewChapterAIPhotoStableModel>
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
