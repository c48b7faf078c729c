/*
 * Room database with one entity; Room generates the implementation behind the abstract DAO getter.
 */
package com.example.aiphotoenhancer.boostart.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.example.aiphotoenhancer.boostart.data.dao.RecentWallpaperDao
import com.example.aiphotoenhancer.boostart.data.models.NewChapterRecentWallpaper

/**
 * Raise this whenever the entity's schema changes.
 */
@Database(entities = [NewChapterRecentWallpaper::class], version = 2)
abstract class AppDatabase : RoomDatabase() {
    abstract fun recentWallpaperDao(): RecentWallpaperDao
}
