/*
 * Holds the tags payload under a single data key; the Gson name equals the property name, so both
 * libraries expect the same key.
 */
package com.example.aiphotoenhancer.boostart.data.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class NewChapterEZTTagsResponse(
    @SerializedName("data")
    val data: NewChapterEZTTagsResponseData
)
