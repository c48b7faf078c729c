/*
 * Describes one suggested wallpaper tag entry decoded from JSON, pairing its id and title with its
 * images.
 */
package com.example.aiphotoenhancer.boostart.data.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * The background and small preview URL may be null, while the image list is required.
 */
@Serializable
data class NewChapterSuggestTagWallpaperResponseItem(
    val id: Int,
    val title: String,
    @SerializedName("multi_background") val multiBackground: NewChapterMultiBackground?,
    @SerializedName("preview_small_url") val previewSmallURL: String?,
    val images: List<NewChapterImageTag>
)
