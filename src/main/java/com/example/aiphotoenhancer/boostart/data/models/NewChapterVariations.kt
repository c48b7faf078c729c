/*
 * Groups the size variants of one image as decoded from JSON.
 */
package com.example.aiphotoenhancer.boostart.data.models

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * The adapted and small preview variants are required, while the landscape and original variants
 * may be null.
 */
@Serializable
data class NewChapterVariations(
    val adapted: NewChapterAdapted,
    @SerializedName("adapted_landscape") val adaptedLandscape: NewChapterAdaptedLandscape?,
    val original: NewChapterOriginal?,
    @SerializedName("preview_small") val previewSmall: NewChapterPreviewSmall
)
