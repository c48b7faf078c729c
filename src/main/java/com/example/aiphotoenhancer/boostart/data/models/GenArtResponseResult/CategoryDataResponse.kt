/*
 * Holds the category list found under a response body's top-level data key.
 */
package com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult

import kotlinx.serialization.Serializable

@Serializable
data class CategoryDataResponse (
    val data: List<NewChapterCategoryAIPhotoResponseData>
)
