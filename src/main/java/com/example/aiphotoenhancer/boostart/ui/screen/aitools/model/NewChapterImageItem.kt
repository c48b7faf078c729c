/*
 * Pairs one image's numeric id with its Uri as a single value.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.model

import android.net.Uri

data class NewChapterImageItem(
    val id: Long,
    val uri: Uri
)
