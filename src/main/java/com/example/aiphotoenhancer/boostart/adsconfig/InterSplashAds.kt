package com.example.aiphotoenhancer.boostart.adsconfig

import android.app.Activity
import android.util.Log
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The "break" interstitial of the uninstall flow, on the splash inter unit: initInterAds loads it
 * and calls onAdsClose once the load ends either way; showAdsBreak shows it and then calls onDone
 * (at once when there is none to show).
 */
object InterSplashAds {
    private var interAd: InterstitialAd? = null
    private var isLoading = false

    fun initInterAds(activity: Activity, onAdsClose: () -> Unit) {
        if (NewChapterSharedPrefsHelper.getInstance(activity).vipActive) return onAdsClose()
        // A load already running calls back when it ends.
        if (isLoading) return
        if (interAd != null) return onAdsClose()
        isLoading = true
        InterstitialAd.load(activity, NewChapterIDAdsConfig.interSplashID, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    interstitialAd.onPaidEventListener = OnPaidEventListener { adValue ->
                        NewChapterimpressionAdRevenue(adValue, interstitialAd.responseInfo?.loadedAdapterResponseInfo)
                    }
                    interAd = interstitialAd
                    isLoading = false
                    onAdsClose()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.d("InterSplashAds", "load failed: ${loadAdError.message}")
                    interAd = null
                    isLoading = false
                    onAdsClose()
                }
            })
    }

    fun showAdsBreak(activity: Activity, onShow: () -> Unit, onDone: () -> Unit) {
        val ad = interAd
        if (ad == null || NewChapterSharedPrefsHelper.getInstance(activity).vipActive) return onDone()
        // An interstitial shows once.
        interAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                onShow()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                onDone()
            }

            override fun onAdDismissedFullScreenContent() {
                NewChapterInterAds.latestTimeShowAds = System.currentTimeMillis()
                onDone()
            }
        }
        ad.show(activity)
    }
}
