/*
 * Serializable search result that pairs a count with its list of wallpaper items.
 */
package com.example.aiphotoenhancer.boostart.data.models

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterFindWallpaperResponse(
    val count: Int,
    val items: List<NewChapterFindWallpaperResponseItems>
)
