/*
 * Holds two wallpaper image variants, both typed NewChapterAdapted.
 */
package com.example.aiphotoenhancer.boostart.data.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class NewChapterWalppaperURL(

    val adapted: NewChapterAdapted,

    @SerializedName("preview_small")
    val previewSmall: NewChapterAdapted,

    )
