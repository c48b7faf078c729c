package com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

object NewChapterFireBaseManager {

    /**
     * Keys in this preferences file are event names, so clearing it makes every logEventOnce event
     * send again.
     */
    private const val PREFS_NAME = "logged_events"

    /**
     * Ghi log sự kiện đến Firebase mỗi lần khi hàm được gọi.
     *
     * Sử dụng để đảm bảo sự kiện luôn được gửi, bất kể đã gọi bao nhiêu lần.
     *
     * @param eventName Tên sự kiện cần ghi log.
     */
    fun logEvent(eventName: String) {
        // The empty Bundle means the event carries no parameters.
        val bundle = Bundle()
        Firebase.analytics.logEvent(eventName, bundle)
    }

    /**
     * Ghi log sự kiện đến Firebase chỉ một lần. Nếu đã gọi rồi, không ghi lại lần nữa.
     *
     * Sử dụng SharedPreferences để lưu trạng thái đã log hay chưa.
     *
     * @param context Context ứng dụng, cần để truy cập SharedPreferences.
     * @param eventName Tên sự kiện cần ghi log.
     */
    fun logEventOnce(context: Context, eventName: String) {
        // The event name is used directly as the preference key, so each distinct name is tracked
        // separately.
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // Kiểm tra nếu sự kiện đã được log trước đó
        val hasLogged = prefs.getBoolean(eventName, false)

        if (hasLogged) {
            Log.d("DKM Android","Event '$eventName' already logged, skipping")
            return
        }

        // Ghi log sự kiện nếu chưa log
        val bundle = Bundle()
        Firebase.analytics.logEvent(eventName,bundle)

        // Lưu trạng thái đã log vào SharedPreferences
        val editor = prefs.edit()
        editor.putBoolean(eventName, true)
        editor.apply()
    }
}
