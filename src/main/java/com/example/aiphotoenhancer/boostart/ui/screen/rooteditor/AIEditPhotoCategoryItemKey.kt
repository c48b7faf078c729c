/*
 * Turns a key function of index and item into the index-only function a lazy grid's key parameter
 * takes, by looking the item up in the list.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel

// Helper class to provide a key for each categoryItem
class  AIEditPhotoCategoryItemKey(
    private val key: ((index: Int, item: NewChapterAIPhotoStableModel) -> Any),
    private val items: List<@kotlin.jvm.JvmSuppressWildcards NewChapterAIPhotoStableModel>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
