/*
 * Wraps tag models under a "data" JSON key, readable by Gson or kotlinx.serialization.
 */
package com.example.aiphotoenhancer.boostart.data.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class NewChapterEZTTagsResponseData(
    @SerializedName("data")
    val data: List<NewChapterEZTTagsModel>
)
