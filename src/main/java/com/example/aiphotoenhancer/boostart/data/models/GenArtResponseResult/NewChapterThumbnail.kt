/*
 * Models a thumbnail as a file name plus a nested path object.
 */
package com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class NewChapterThumbnail(
    @SerializedName("file_name")
    val fileName: String,

    @SerializedName("url")
    val path:NewChapterPath
)
