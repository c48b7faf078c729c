/*
 * Holds one album's id, display name, cover image Uri and image count.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import android.net.Uri

data class Album(
    val id: Long,
    val name: String,
    val coverUri: Uri,
    val imagesCount: Int
)
