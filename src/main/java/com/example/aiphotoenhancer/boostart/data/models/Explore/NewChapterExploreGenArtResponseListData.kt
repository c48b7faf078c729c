/*
 * Wraps the list of explore art entries carried under the response's data key.
 */
package com.example.aiphotoenhancer.boostart.data.models.Explore

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterExploreGenArtResponseListData(
    val data: List<NewChapterExploreGenArtResponseData>
)
