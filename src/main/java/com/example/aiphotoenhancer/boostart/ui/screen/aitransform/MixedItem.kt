/*
 * Holds an Int id and an isGemini flag, plus two optional models, a Daum and a
 * NewChapterAIPhotoStableModel, both null by default.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform

import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel

data class MixedItem(
    val id: Int,
    val isGemini: Boolean,
    val geminiModel: Daum? = null,
    val aiHomeModel: NewChapterAIPhotoStableModel? = null
)
