/*
 * Holds a response whose data key carries a list of style flux models.
 */
package com.example.aiphotoenhancer.boostart.data.models

import kotlinx.serialization.Serializable

@Serializable
data class NewChapterEZTStyleFluxResponseListData(
    val data: List<NewChapterEZTStyleFluxModel>
)
