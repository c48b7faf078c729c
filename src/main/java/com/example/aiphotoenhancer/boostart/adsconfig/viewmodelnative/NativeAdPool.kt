package com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative

import android.content.Context
import android.util.Log
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterimpressionAdRevenue
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

/**
 * Native ads preloaded for one ad unit, up to [capacity]. getNextAd hands the oldest ad to the
 * caller, who then owns it (and destroys it), and tops the pool up again. Nothing is loaded for VIP
 * users, and only one request runs at a time.
 */
open class NativeAdPool(private val adUnitId: () -> String, private val capacity: Int = 1) {
    protected val ads = mutableListOf<NativeAd>()
    val nativeAds: List<NativeAd> get() = ads
    private var isLoading = false

    fun loadAd(context: Context) = load(context) {}

    open fun getNextAd(context: Context): NativeAd? {
        val ad = ads.removeFirstOrNull()
        loadAd(context)
        return ad
    }

    /** Loads one ad; each success loads the next until the pool is full. */
    protected fun load(context: Context, onAdClicked: () -> Unit) {
        if (NewChapterSharedPrefsHelper.getInstance(context).vipActive) return
        if (isLoading || ads.size >= capacity) return
        isLoading = true
        val unitId = adUnitId()
        AdLoader.Builder(context, unitId)
            .forNativeAd { nativeAd ->
                ads.add(nativeAd)
                nativeAd.setOnPaidEventListener { adValue ->
                    NewChapterimpressionAdRevenue(adValue, nativeAd.responseInfo?.loadedAdapterResponseInfo)
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    isLoading = false
                    load(context, onAdClicked)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.d("NativeAdPool", "load failed $unitId: ${loadAdError.message}")
                    isLoading = false
                }

                override fun onAdClicked() {
                    onAdClicked.invoke()
                }
            })
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                    .build()
            )
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
