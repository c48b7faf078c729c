/*
 * Pairs a numeric tag id with its name; each Gson key equals its property name, so Gson and
 * kotlinx serialization read the same JSON keys.
 */
package com.example.aiphotoenhancer.boostart.data.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class NewChapterEZTTagsModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)
