/*
 * Holds one chapter image's file name, key type, file type and nested URL object, and can be
 * passed between Android components as a Parcel.
 */
package com.example.aiphotoenhancer.boostart.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class NewChapterImageURLInfo(
    @SerializedName("file_name")
    val fileName: String?,
    @SerializedName("key_type")
    val keyType: String?,
    @SerializedName("type_file")
    val typeFile: String?,
    val url: NewChapterImageURL?
): Parcelable
