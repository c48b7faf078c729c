/*
 * Kotlinx-serializable record of a path, type and URL; prompt falls back to null when the input
 * omits it.
 */
package com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterEztGenArtValue(
    val path: String,
    val type: String,
    val url: String,
    val prompt: String? = null
)
