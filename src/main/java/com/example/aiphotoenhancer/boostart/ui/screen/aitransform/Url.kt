/*
 * Groups four URL strings; Gson fills extraSmall from the JSON key extra_small.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform

import com.google.gson.annotations.SerializedName

data class Url(
    val full: String,
    val preview: String,
    val small: String,
    @SerializedName("extra_small")
    val extraSmall: String
)
