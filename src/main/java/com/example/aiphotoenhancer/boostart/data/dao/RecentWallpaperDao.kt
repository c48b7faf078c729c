/*
 * Room access to the recent_wallpaper table; reads come as a Flow, writes are suspend calls.
 */
package com.example.aiphotoenhancer.boostart.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.aiphotoenhancer.boostart.data.models.NewChapterRecentWallpaper
import kotlinx.coroutines.flow.Flow

@Dao
interface RecentWallpaperDao {
    /**
     * Re-emits whenever the table changes, sorted by ascending id.
     */
    @Query("SELECT * FROM recent_wallpaper ORDER BY id ASC")
    fun getAll(): Flow<List<NewChapterRecentWallpaper>>
    /**
     * REPLACE overwrites a row with a clashing primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(note: NewChapterRecentWallpaper)
    @Delete()
    suspend fun delete(note: NewChapterRecentWallpaper)
}
