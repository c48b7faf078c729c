package com.example.aiphotoenhancer.boostart.adsconfig.openads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterIDAdsConfig
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterimpressionAdRevenue
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

/**
 * The app-open ad, shown when the app comes back to the foreground. Nothing is loaded or shown for
 * VIP users, nor while another full-screen ad is up; a loaded ad is kept for 4 hours at most.
 */
object NewChapterOpenAds {
    private var appOpenAd: AppOpenAd? = null
    private var isLoading = false
    private var isShowing = false
    private var loadTime = 0L

    private fun isAdFresh() = appOpenAd != null && Date().time - loadTime < 4 * 3600 * 1000

    /** Loads an ad unless one is fresh or loading; onLoaded is called when the load ends either way. */
    fun initOpenAds(context: Context, onLoaded: () -> Unit) {
        if (NewChapterSharedPrefsHelper.getInstance(context).vipActive || isLoading || isAdFresh()) return onLoaded()
        isLoading = true
        AppOpenAd.load(context, NewChapterIDAdsConfig.openID, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    appOpenAd.setOnPaidEventListener { adValue ->
                        NewChapterimpressionAdRevenue(adValue, appOpenAd.responseInfo?.loadedAdapterResponseInfo)
                    }
                    this@NewChapterOpenAds.appOpenAd = appOpenAd
                    loadTime = Date().time
                    isLoading = false
                    onLoaded()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.d("NewChapterOpenAds", "load failed: ${loadAdError.message}")
                    isLoading = false
                    onLoaded()
                }
            })
    }

    /** Shows a fresh ad and calls onDone when it closes; otherwise starts a load and calls onDone at once. */
    fun showOpenAds(activity: Activity, onDone: () -> Unit) {
        if (NewChapterSharedPrefsHelper.getInstance(activity).vipActive || isShowing
            || NewChapterInterAds.isShowing || NewChapterRewardAds.isShowing()
        ) return onDone()
        val ad = appOpenAd
        if (ad == null || !isAdFresh()) {
            appOpenAd = null
            initOpenAds(activity) {}
            return onDone()
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                isShowing = true
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                appOpenAd = null
                isShowing = false
                onDone()
            }

            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null
                isShowing = false
                initOpenAds(activity) {}
                onDone()
            }
        }
        ad.show(activity)
    }
}
