/*
 * Wraps a category payload in a single data field for kotlinx.serialization.
 */
package com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterCategoryAIPhotoResponse(
    val data: CategoryDataResponse,
)
