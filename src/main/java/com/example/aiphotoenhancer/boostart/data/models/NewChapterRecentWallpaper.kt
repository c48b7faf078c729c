/*
 * Holds one recent wallpaper's URL and size as a serializable Room row.
 */
package com.example.aiphotoenhancer.boostart.data.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * An id of 0 lets Room generate the key on insert, and creationDate defaults to the current time
 * in epoch milliseconds.
 */
@Serializable
@Entity(tableName = "recent_wallpaper")
data class NewChapterRecentWallpaper(
    val urlImage: String,
    val width: Int,
    val height: Int,
    val creationDate: Long = System.currentTimeMillis(),
    @PrimaryKey(autoGenerate = true) val id: Int = 0
)
