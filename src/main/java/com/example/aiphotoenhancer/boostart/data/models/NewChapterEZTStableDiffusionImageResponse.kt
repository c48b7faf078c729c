/*
 * Serializable wrapper whose only field, data, holds a single NewChapterData value.
 */
package com.example.aiphotoenhancer.boostart.data.models

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterEZTStableDiffusionImageResponse(
    val data: NewChapterData
)
