/*
 * Converts product details to and from JSON with one shared Gson instance, and reads the details
 * stored under a SKU key through the shared-preferences helper. The TypeToken gives Gson the full
 * target type, and toProductDetails falls back to a placeholder priced 0.0 in USD when parsing
 * yields null.
 */
package com.example.aiphotoenhancer.boostart.utils.worker

import android.content.Context
import com.example.aiphotoenhancer.boostart.adsconfig.iap.DataWrappers
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

private val gson = Gson()

fun DataWrappers.ProductDetails.toJson(): String {
    return gson.toJson(this)
}

fun String.toProductDetails(): DataWrappers.ProductDetails {
    val type = object : TypeToken<DataWrappers.ProductDetails>() {}.type
    return gson.fromJson(this, type) ?: DataWrappers.ProductDetails(
        "---",
        "---",
        "---",
        0.0,
        "USD"
    )
}

fun Context.getProductDetails(sku: String): DataWrappers.ProductDetails {
    val jsonString = NewChapterSharedPrefsHelper.getInstance(this).getValue(sku, "")
    val type = object : TypeToken<DataWrappers.ProductDetails>() {}.type

    return gson.fromJson(jsonString, type)
}
