package com.example.aiphotoenhancer.boostart.data.models

import kotlinx.serialization.Serializable

/**
 * If creationDate is absent on decode, it gets the current epoch milliseconds at decode time.
 */
@Serializable
data class NewChapterRecentWallpaper(
    val urlImage: String,
    val width: Int,
    val height: Int,
    val creationDate: Long = System.currentTimeMillis()
)
