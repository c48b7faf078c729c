/*
 * Serializable record of a resolution, size and URL, where every field may be null.
 */
package com.example.aiphotoenhancer.boostart.data.models

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterOriginal(
    val resolution: NewChapterResolution?,
    val size: Int?,
    val url: String?
)
