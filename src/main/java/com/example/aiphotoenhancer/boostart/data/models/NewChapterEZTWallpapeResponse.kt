/*
 * Wraps a list of wallpaper items together with a separate count value.
 */
package com.example.aiphotoenhancer.boostart.data.models

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterEZTWallpapeResponse(
    val count: Long,
    val items: List<NewChapterEZTWallpapeItem>
)
