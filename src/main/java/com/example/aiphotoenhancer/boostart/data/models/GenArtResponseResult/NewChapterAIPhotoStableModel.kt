/*
 * Holds one style entry: id, label, preview images, owning category id and an optional generation
 * count.
 */
package com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson maps the SerializedName keys; kotlinx serialization ignores them and uses property names.
 */
@Serializable
data class NewChapterAIPhotoStableModel(
    val id : Long,
    @SerializedName("label")
    val name: String,
    @SerializedName("images")
    val thumbnails: List<NewChapterThumbnail>,
    @SerializedName("category_id")
    val categoryId: Long,
    @SerializedName("count_generate")
    val countGenerate: Int?,
)
