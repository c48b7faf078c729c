/*
 * kotlinx.serialization wrapper whose one data property holds a SnapzGenArtReponseData.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform

import kotlinx.serialization.Serializable

@Serializable
data class SnapzGenArtReponse(
    val data: SnapzGenArtReponseData
)
