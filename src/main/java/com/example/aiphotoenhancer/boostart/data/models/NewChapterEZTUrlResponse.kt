/*
 * Holds one image's URLs at four sizes, each a non-null string.
 */
package com.example.aiphotoenhancer.boostart.data.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization ignores Gson's SerializedName, so it reads the key extraSmall, not
 * extra_small.
 */
@Serializable
data class NewChapterEZTUrlResponse(
    val full: String,
    val medium: String,
    val small: String,
    @SerializedName("extra_small") val extraSmall: String,
)
