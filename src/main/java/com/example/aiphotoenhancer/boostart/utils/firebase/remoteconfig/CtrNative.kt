/*
 * Serializable holder of four nullable integer settings, each defaulting to zero when absent.
 */
package com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig

import kotlinx.serialization.Serializable

@Serializable
data class CtrNative(
    val home: Int? = 0,
    val other: Int? = 0,
    val cropGenArt: Int? = 0,
    val cropEnhance: Int? = 0
)
