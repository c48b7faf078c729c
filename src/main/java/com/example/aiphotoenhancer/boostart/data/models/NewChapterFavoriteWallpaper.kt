/*
 * Holds one favorited wallpaper as a kotlinx-serializable value.
 */
package com.example.aiphotoenhancer.boostart.data.models

import kotlinx.serialization.Serializable

/**
 * When creationDate is not given, it takes the current epoch milliseconds at construction or
 * decoding.
 */
@Serializable
data class NewChapterFavoriteWallpaper(
    val urlImage: String, val width: Int, val height: Int, val wallpaperID: Int,
    val creationDate: Long = System.currentTimeMillis()
)
