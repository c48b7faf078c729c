/*
 * Holds one wallpaper entry read from a JSON response; Gson maps the snake_case keys to these
 * properties through SerializedName, and variations nests a further model.
 */
package com.example.aiphotoenhancer.boostart.data.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class NewChapterFindWallpaperResponseItems(
    val id: Int,

    @SerializedName("category_id")
    val categoryId: Int,

    @SerializedName("user_id")
    val userId: Int?,

    @SerializedName("content_type")
    val contentType: String,

    @SerializedName("adapted_path")
    val adaptedPath: String?,

    @SerializedName("adapted_landscape_path")
    val adaptedLandscapePath: String?,

    @SerializedName("original_path")
    val originalPath: String?,

    @SerializedName("preview_small_path")
    val previewSmallPath: String?,

    val variations: NewChapterVariations
)
