/*
 * Serializable record pairing a Long id and prompt text with NewChapterPath images.
 */
package com.example.aiphotoenhancer.boostart.data.models

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterEZTStableDiffusionImageResponseData(
    val id: Long,
    val images: List<NewChapterPath>,
    val prompt: String
)
