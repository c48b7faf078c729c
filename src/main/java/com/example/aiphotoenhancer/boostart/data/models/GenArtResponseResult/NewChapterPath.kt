/*
 * Serializable set of four required path strings, one per image size.
 */
package com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * The Gson name "extra_small" applies only under Gson; kotlinx.serialization expects the key
 * "extraSmall".
 */
@Serializable
data class NewChapterPath(
    val full: String,
    val preview : String,
    val small : String,
    @SerializedName("extra_small")
    val extraSmall : String
)
