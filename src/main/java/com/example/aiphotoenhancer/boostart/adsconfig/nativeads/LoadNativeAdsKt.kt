/*
 * Requests one native ad for a given ad unit ID unless the VIP flag is set. It passes the loaded
 * ad to a callback and then reports each paid event to the revenue function.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import android.content.Context
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterimpressionAdRevenue
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.nativead.NativeAd

fun loadNativeAd(
    context: Context,
    adID: String,
    onAdLoaded: (NativeAd) -> Unit
) {
    val tokenPrefs = NewChapterSharedPrefsHelper.getInstance(context)
    val isSubscribed = tokenPrefs.vipActive
    // When vipActive is true, no AdLoader is built and onAdLoaded is never called, so the caller
    // keeps whatever ad it already had.
    if (!isSubscribed) {
        val adLoader = AdLoader.Builder(context, adID)
            .forNativeAd { nativeAd ->
                onAdLoaded(nativeAd)


                nativeAd.setOnPaidEventListener { adValue: AdValue ->


                    val loadedAdapterResponseInfo = nativeAd.responseInfo?.loadedAdapterResponseInfo
                    NewChapterimpressionAdRevenue(adValue, loadedAdapterResponseInfo)

                }
            }
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
