/*
 * Holds one category record with its title, daily rating, active value, set count and string
 * timestamps.
 */
package com.example.aiphotoenhancer.boostart.data.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson maps the snake_case keys, and order and createdAt may be null.
 */
@Serializable
data class NewChapterEZTCategoryModel(
    val id: Long,
    val title: String,
    @SerializedName("daily_rating") val dailyRating: Long,
    val active: Long,
    val order: Long?,
    @SerializedName("set_count") val setCount: Long,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("created_at") val createdAt: String?,
)
