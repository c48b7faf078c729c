/*
 * Serializable variant record keyed by serial names; resolution must decode non-null, while size
 * and url accept null.
 */
package com.example.aiphotoenhancer.boostart.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewChapterAdapted(
    @SerialName("resolution") val resolution: NewChapterResolution,
    @SerialName("size")       val size: Long?,
    @SerialName("url")        val url: String?
)
