/*
 * Describes one category as a numeric id, a title and a list of stable models.
 */
package com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * When parsed with Gson, JSON keys label and models fill title and stableModels.
 */
@Serializable
data class NewChapterCategoryAIPhotoResponseData(
    val id:Long,
    @SerializedName("label")
    val title:String,
    @SerializedName("models")
    val stableModels:List<NewChapterAIPhotoStableModel>
)
