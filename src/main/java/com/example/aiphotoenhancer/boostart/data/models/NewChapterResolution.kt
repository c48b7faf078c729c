/*
 * Serializable resolution whose height and width are both nullable Long values.
 */
package com.example.aiphotoenhancer.boostart.data.models

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterResolution(
    val height: Long?,
    val width: Long?
)
