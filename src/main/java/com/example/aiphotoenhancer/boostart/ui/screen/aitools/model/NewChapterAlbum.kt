/*
 * Holds one album's id, name, cover image Uri and image count.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.model

import android.net.Uri

data class NewChapterAlbum(
    val id: Long,
    val name: String,
    val coverUri: Uri,
    val imagesCount: Int
)
