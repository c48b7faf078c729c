/*
 * Shows an app-open ad each time the app comes back to the foreground, by combining process-level
 * and activity-level lifecycle events. setup must be called once with the Application to register
 * for both. onStart sets isInForeground, and the next resumed activity uses that flag to show the
 * ad. On process stop, an exit notification is shown. currentActivity follows the latest created
 * or started activity.
 */
package com.example.aiphotoenhancer.boostart.adsconfig

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.example.aiphotoenhancer.boostart.SuperApplication
import com.example.aiphotoenhancer.boostart.adsconfig.openads.NewChapterOpenAds

class OpenAdsHelper : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {

    private var isInForeground = false
    private var currentActivity: Activity? = null

    fun setup(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // The next onActivityResumed reads this flag.
        isInForeground = true
    }

    override fun onStop(owner: LifecycleOwner) {
        SuperApplication.getInstance().showExitNotification()
        isInForeground = false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        updateCurrentActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        Log.e("ActivityTracker", "Activity onStart: ${activity.localClassName}")
        updateCurrentActivity(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        updateCurrentActivity(activity)
        if (isInForeground) {
            // Posting delays the show until the resumed window's message queue runs it. The flag
            // is cleared afterwards, so later resumes in the same foreground session find it
            // false.
            activity.window.decorView.post {
                NewChapterOpenAds.showOpenAds(activity) { }
                isInForeground = false
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // The activity is cleared only if it is still the tracked one, so a newer activity is
        // kept.
        if (currentActivity == activity) {
            currentActivity = null
        }
    }

    private fun updateCurrentActivity(activity: Activity) {
        currentActivity = activity
    }
}
