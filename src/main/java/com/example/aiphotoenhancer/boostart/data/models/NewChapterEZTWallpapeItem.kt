/*
 * Models one wallpaper entry read from JSON, with its variations nested as a
 * NewChapterWalppaperURL value.
 */
package com.example.aiphotoenhancer.boostart.data.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson's SerializedName maps the snake_case keys category_id and content_type onto camelCase
 * properties.
 */
@Serializable
data class NewChapterEZTWallpapeItem(
    val id: Long,
    @SerializedName("category_id") val categoryId: Long,
    @SerializedName("content_type") val contentType: String,
    val cost: Long,
    val tags: List<String>,
    val downloads: Long,
    val variations: NewChapterWalppaperURL,
)
