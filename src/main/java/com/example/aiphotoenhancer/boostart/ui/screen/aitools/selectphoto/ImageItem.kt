/*
 * Holds one gallery image: its MediaStore id and content URI.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import android.net.Uri

data class ImageItem(
    val id: Long,
    val uri: Uri
)
