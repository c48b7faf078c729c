/*
 * Serializable wrapper whose only field, data, holds a list of category models.
 */
package com.example.aiphotoenhancer.boostart.data.models

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterEZTCategoryResponse(
    val data: List<NewChapterEZTCategoryModel>,
)
