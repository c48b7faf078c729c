/*
 * Sorts each emitted list of wallpapers by creationDate, largest first, and passes the sorted copy
 * on to the downstream collector.
 */
package com.example.aiphotoenhancer.boostart.ui.viewmodel

import com.example.aiphotoenhancer.boostart.data.models.NewChapterRecentWallpaper
import kotlinx.coroutines.flow.FlowCollector

class NewChapterRecentWallpaperViewModelSortingCollector (private val downstream: FlowCollector<List<NewChapterRecentWallpaper>>) :
    FlowCollector<List<NewChapterRecentWallpaper>> {
    override suspend fun emit(value: List<NewChapterRecentWallpaper>) {
        // sortedByDescending returns a new list and leaves the input unchanged. The sort is
        // stable, so wallpapers with equal dates keep their upstream order, and an empty list
        // passes through empty.
        val sortedList = value.sortedByDescending { it.creationDate }  // Apply sorting
        downstream.emit(sortedList)  // Emit sorted list to downstream collector
    }
}
