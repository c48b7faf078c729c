/*
 * Wraps an upstream flow of wallpaper lists so that every list reaches the collector sorted with
 * the newest first, by passing each emission through the sorting collector.
 */
package com.example.aiphotoenhancer.boostart.ui.viewmodel

import com.example.aiphotoenhancer.boostart.data.models.NewChapterRecentWallpaper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NewChapterRecentWallpaperViewModelSortedFlow(private val upstream: Flow<List<NewChapterRecentWallpaper>>) :
    Flow<List<NewChapterRecentWallpaper>> {
    /**
     * Nothing runs until collect is called, and each call to collect starts a new collection of
     * the upstream flow.
     */
    override suspend fun collect(collector: FlowCollector<List<NewChapterRecentWallpaper>>) {
        // Use the custom collector to sort each emitted list of wallpapers
        upstream.collect(NewChapterRecentWallpaperViewModelSortingCollector(collector))
    }
}
