/*
 * Serializable resolution, size and URL record whose fields, unlike those of NewChapterOriginal,
 * are all non-null.
 */
package com.example.aiphotoenhancer.boostart.data.models

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterPreviewSmall(
    val resolution: NewChapterResolution,
    val size: Int,
    val url: String
)
