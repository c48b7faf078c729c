/*
 * Wraps a list of stable diffusion image response items under a single data field.
 */
package com.example.aiphotoenhancer.boostart.data.models

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterData(
    val `data`: List<NewChapterEZTStableDiffusionImageResponseData>
)
