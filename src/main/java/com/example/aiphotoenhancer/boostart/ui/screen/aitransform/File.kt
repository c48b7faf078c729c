/*
 * Gson model of one file entry: three snake_case keys renamed through SerializedName, plus a
 * nested Url value.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform

import com.google.gson.annotations.SerializedName

data class File(
    @SerializedName("file_name")
    val fileName: String,
    @SerializedName("key_type")
    val keyType: String,
    @SerializedName("type_file")
    val typeFile: String,
    val url: Url,
)
