/*
 * Turns a per-item content-type function into the index-based form a lazy grid expects by looking
 * up items[index].
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import com.example.aiphotoenhancer.boostart.ui.screen.aitools.model.NewChapterImageItem

class AiSelectPhotoItemContentType(
    private val contentType: ((NewChapterImageItem) -> Any?),
    private val items: List<NewChapterImageItem>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }

}
