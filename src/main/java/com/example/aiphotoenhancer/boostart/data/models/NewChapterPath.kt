/*
 * Serializable wrapper around a single non-null url object of the NewChapterEZTUrlResponse type.
 */
package com.example.aiphotoenhancer.boostart.data.models

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterPath(
    val url: NewChapterEZTUrlResponse
)
