/*
 * Describes one style entry that is read from JSON and passed between Android components as a
 * Parcelable.
 */
package com.example.aiphotoenhancer.boostart.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Gson maps the JSON key concat_prompt onto concatPrompt, and thumbnail may be null.
 */
@Serializable
@Parcelize
data class NewChapterEZTStyleFluxModel(
     val id : Long,
     val hashtag : String,
     @SerializedName("concat_prompt")
    val concatPrompt : String,
     val name : String,
     val thumbnail :  List<NewChapterImageURLInfo>?
):Parcelable
