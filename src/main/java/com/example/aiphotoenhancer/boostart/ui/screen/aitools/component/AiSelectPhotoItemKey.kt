package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import com.example.aiphotoenhancer.boostart.ui.screen.aitools.model.NewChapterImageItem

class AiSelectPhotoItemKey(
    private val key: (NewChapterImageItem) -> Any?,
    private val items: List<NewChapterImageItem>
): (Int) -> Any? {
    /**
     * Turns the item-based key into the index-based form the grid calls.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
