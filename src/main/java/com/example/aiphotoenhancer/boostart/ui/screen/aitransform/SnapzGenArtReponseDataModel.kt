/*
 * Carries image URL, status and message; decoding fails if any is absent.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform

import kotlinx.serialization.Serializable

@Serializable
data class SnapzGenArtReponseDataModel(
    val image_url: String,
    val status: String,
    val message: String
)
