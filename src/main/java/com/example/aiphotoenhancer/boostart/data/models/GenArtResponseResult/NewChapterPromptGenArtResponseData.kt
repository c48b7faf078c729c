/*
 * Holds the integer id that the response returns inside its data object.
 */
package com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterPromptGenArtResponseData(
    val id: Int
)
