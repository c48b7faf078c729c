/*
 * Wraps the generation result under a data key for kotlinx.serialization decoding.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform

import kotlinx.serialization.Serializable

@Serializable
data class SnapzGenArtReponseData(
    val data: SnapzGenArtReponseDataModel
)
