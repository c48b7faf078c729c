/*
 * Wraps a response body whose only field, data, holds the payload for kotlinx.serialization.
 */
package com.example.aiphotoenhancer.boostart.data.models

@kotlinx.serialization.Serializable
data class  NewChapterEZTStyleFluxResponse(
    val data : NewChapterEZTStyleFluxResponseListData
)
