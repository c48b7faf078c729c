/*
 * Carries one image's addresses in four sizes, from full down to extra small.
 */
package com.example.aiphotoenhancer.boostart.data.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class NewChapterImageURL(
    val full: String,
    val preview: String,
    val small: String,
    @SerializedName("extra_small")
    val extraSmall: String
) : Parcelable
