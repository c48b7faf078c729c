/*
 * Holds an image tag's id and the path and URL of its small preview.
 */
package com.example.aiphotoenhancer.boostart.data.models

import com.google.gson.annotations.SerializedName

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterImageTag(
    val id : Int,
    @SerializedName("preview_small_path")
    val previewSmallPath : String,
    @SerializedName("preview_small_url")
    val previewSmallURL: String
)
