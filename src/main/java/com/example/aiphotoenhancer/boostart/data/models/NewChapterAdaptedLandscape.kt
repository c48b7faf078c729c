/*
 * Like NewChapterAdapted, but all three fields accept null and size is an Int, not a Long.
 */
package com.example.aiphotoenhancer.boostart.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewChapterAdaptedLandscape(
    @SerialName("resolution") val resolution: NewChapterResolution?,
    @SerialName("size")       val size: Int?,
    @SerialName("url")        val url: String?
)
