/*
 * Serializable tag-suggestion response that holds a count alongside its list of items.
 */
package com.example.aiphotoenhancer.boostart.data.models

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterSuggestTagWallpaperResponse(
    val count: Int,
    val items: List<NewChapterSuggestTagWallpaperResponseItem>
)
