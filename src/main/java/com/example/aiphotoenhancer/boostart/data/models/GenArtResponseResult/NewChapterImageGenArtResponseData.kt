/*
 * Serializable record of integer id, type and status codes, with an optional value that may be
 * absent from the input.
 */
package com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterImageGenArtResponseData(
    val id : Int,
    val type: Int,
    val value : NewChapterEztGenArtValue? = null,
    val status : Int
)
