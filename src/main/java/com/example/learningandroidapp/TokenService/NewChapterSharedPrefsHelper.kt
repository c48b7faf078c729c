/*
 * Process-wide singleton over the private app_prefs file. getInstance builds it once with
 * double-checked locking on the companion and keeps only the application context, so no Activity
 * is held.
 */
package com.example.learningandroidapp.TokenService

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key/value store over one SharedPreferences file, and the persisted VIP flag.
 */
class NewChapterSharedPrefsHelper private constructor(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    var vipActive: Boolean
        get() = prefs.getBoolean(KEY_VIP_ACTIVE, false)
        set(value) = prefs.edit().putBoolean(KEY_VIP_ACTIVE, value).apply()

    fun getValue(key: String, defaultValue: String = ""): String = prefs.getString(key, defaultValue) ?: defaultValue

    /**
     * Each overload reads with its own getter; reading a key that was stored as another type
     * throws ClassCastException.
     */
    fun getValue(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun getValue(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    /**
     * apply saves in memory at once and writes to disk in the background, so a following read sees
     * the new value.
     */
    fun setValue(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun setValue(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun setValue(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    companion object {
        private const val PREFS_NAME = "app_prefs"
        private const val KEY_VIP_ACTIVE = "vip_active"

        @Volatile
        private var instance: NewChapterSharedPrefsHelper? = null

        fun getInstance(context: Context): NewChapterSharedPrefsHelper =
            instance ?: synchronized(this) { instance ?: NewChapterSharedPrefsHelper(context).also { instance = it } }
    }
}
