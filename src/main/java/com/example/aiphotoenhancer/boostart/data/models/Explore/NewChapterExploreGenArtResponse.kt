/*
 * Wraps the explore list payload in one serializable data field.
 */
package com.example.aiphotoenhancer.boostart.data.models.Explore

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterExploreGenArtResponse(
    val data: NewChapterExploreGenArtResponseListData
)
