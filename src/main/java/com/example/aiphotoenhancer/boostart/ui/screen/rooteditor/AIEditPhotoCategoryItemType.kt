/*
 * Supplies the content type for each grid index. It reads items[index], which throws when out of
 * range, and then returns null.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel

class AIEditPhotoCategoryItemType(
    private val items: List<@kotlin.jvm.JvmSuppressWildcards NewChapterAIPhotoStableModel>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any?{
        items[index]
        return null
    }
}
