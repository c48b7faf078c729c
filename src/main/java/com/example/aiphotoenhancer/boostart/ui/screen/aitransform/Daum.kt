/*
 * Gson model of one catalog entry: thumbnail and image File lists, order, category link, counters
 * and a default prompt, with snake_case JSON keys mapped to camelCase properties through
 * SerializedName.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform

import com.google.gson.annotations.SerializedName

data class Daum(
    val id: Long,
    val name: String,
    val thumbnail: List<File>,
    val images: List<File>,
    val order: Long,
    @SerializedName("category_id")
    val categoryId: Long,
    val active: Long,
    @SerializedName("count_generate")
    val countGenerate: Long,
    @SerializedName("daily_generate")
    val dailyGenerate: Long,
    @SerializedName("image_count")
    val imageCount: Long,
    @SerializedName("default_prompt")
    val defaultPrompt: String,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("updated_at")
    val updatedAt: String,
)
