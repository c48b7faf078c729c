/*
 * Kotlinx-serializable wrapper whose single required field, data, holds the nested response
 * payload.
 */
package com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterImageGenArtResponse(
    val data: NewChapterImageGenArtResponseData
)
