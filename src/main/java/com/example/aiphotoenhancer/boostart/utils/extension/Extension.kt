/*
 * Converts file lists, generic objects and URI lists to and from JSON strings, using org.json for
 * file paths and Gson for objects and URIs. Each parser catches any exception, prints the stack
 * trace and returns an empty list or null instead of throwing.
 */
package com.example.aiphotoenhancer.boostart.utils.extension

import android.net.Uri

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.lang.reflect.Type
import java.net.URLDecoder

import org.json.JSONArray

fun List<File>.toJson() : String {
    val json = JSONArray()
    forEach {
        json.put(it.absolutePath)
    }
    return json.toString()
}

/**
 * Reads the array written by toJson back, turning each path string into a File.
 */
fun String.toFileList(): List<File> {
    return try {
        val json = JSONArray(this)
        List(json.length()) { i -> File(json.getString(i)) }
    } catch (e: Exception) {
        e.printStackTrace()
        emptyList()
    }
}

inline fun <reified T> String.toObject(): T? {
    return try {
        val type: Type = object : TypeToken<T>() {}.type
        Gson().fromJson<T>(this, type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun parseUris(encoded: String?): List<Uri> {
    val gson = Gson()
    if (encoded.isNullOrEmpty()) return emptyList()
    return try {
        // The input is URL-encoded JSON, so it is decoded before parsing; for example
        // %5B%22a%22%5D becomes ["a"].
        val decoded = URLDecoder.decode(encoded, "UTF-8")
        val jsonArray = gson.fromJson(decoded, Array<String>::class.java)
        jsonArray.toList().map { Uri.parse(it) }
    } catch (e: Exception) {
        e.printStackTrace()
        emptyList()
    }
}
