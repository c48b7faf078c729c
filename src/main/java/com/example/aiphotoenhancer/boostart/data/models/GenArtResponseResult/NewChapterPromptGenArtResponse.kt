/*
 * Wraps the response's nested data object so a serializer can decode the new chapter id from the
 * JSON body.
 */
package com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterPromptGenArtResponse(
    val data: NewChapterPromptGenArtResponseData
)
