/*
 * Counts how many times a feature has been used today in a private SharedPreferences file and
 * compares the count with a daily limit from RemoteConfigPrefs. Every public call first runs
 * resetIfNewDay, which sets the count to zero and stores today's ISO date when the stored date
 * differs, so counting starts again on the first call of a new day.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs
import java.time.LocalDate
import java.time.format.DateTimeFormatter

object DailyFeatureUsageManager {
    private const val PREFS_NAME = "DailyUsagePrefsImageToTimage"
    private const val KEY_USAGE_COUNT = "usage_count_image_to_image"
    private const val KEY_LAST_RESET_DATE = "last_reset_date_image_to_image"

    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    private fun getCurrentDate(): String {
        return LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE)
    }

    /**
     * On a new day it returns 0 without reading the stored count, so a count of 2 left from the
     * previous day becomes 0; on the same day it returns the stored count.
     */
    private fun resetIfNewDay(context: Context) :Int{
        val prefs = getPreferences(context)
        val today = getCurrentDate()
        val lastResetDate = prefs.getString(KEY_LAST_RESET_DATE, null)
        var usage = 0
        if (lastResetDate != today) {
            prefs.edit {
                putInt(KEY_USAGE_COUNT, 0)
                putString(KEY_LAST_RESET_DATE, today)
            }
        }else{
            usage = prefs.getInt(KEY_USAGE_COUNT, 0)
        }
        return usage
    }

    fun canUseFeature(context: Context): Boolean {
        val usage = resetIfNewDay(context)
        return usage < RemoteConfigPrefs.maxGenArtPerDay
    }

    fun incrementUsage(context: Context) {
        val prefs = getPreferences(context)
        var usage = resetIfNewDay(context)
        // The count stops growing at the limit: with a limit of 3, successive calls store 1, 2, 3
        // and then leave it at 3.
        if (usage < RemoteConfigPrefs.maxGenArtPerDay) {
            prefs.edit { putInt(KEY_USAGE_COUNT, usage + 1) }
        }
    }

    fun getRemainingUses(context: Context): Int {
        var usage = resetIfNewDay(context)
        // This can go negative if the remote limit is lowered below today's stored count, for
        // example a limit of 2 with a count of 3 gives -1.
        return RemoteConfigPrefs.maxGenArtPerDay - usage
    }
}
