/*
 * Wraps a list of integer image IDs, which Gson reads from the JSON key image_id.
 */
package com.example.aiphotoenhancer.boostart.data.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class NewChapterMultiBackground(
    @SerializedName("image_id")
    val imageID: List<Int>
)
