/*
 * Holds one generated-art entry from an explore response: its image list, prompt, style and type
 * ids, like count and pixel size.
 */
package com.example.aiphotoenhancer.boostart.data.models.Explore

import com.example.aiphotoenhancer.boostart.data.models.NewChapterImageURLInfo
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class NewChapterExploreGenArtResponseData(
    val id: Long,
    val images: List<NewChapterImageURLInfo>,
    @SerializedName("style_flux_id")
    val styleFluxId: Long,
    val type: Long,
    val prompt: String,
    var like: Long,
    val height: Int,
    val width: Int,
)
