/*
 * Manages one interstitial ad that is cached and shared by every caller. It loads the ad, decides
 * when it may be shown, shows it and loads a new one after dismissal. The flags `isLoading` and
 * `isShowing` and the load timestamp gate both loading and showing, and an ad more than four hours
 * old counts as overdue. The splash, throttled and forced entry points all go through
 * `showAdsFull`, which attaches the full-screen callback before showing. VIP users skip loading,
 * and the caller's callback is invoked without an ad.
 */
package com.example.aiphotoenhancer.boostart.adsconfig

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterMultipleInterNativeAdsViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.Date

object NewChapterInterAds {
    // Đọc ID từ prefs, nếu trống thì dùng ID mặc định
    private val INTER_SPLASH_DEFAULT get() = NewChapterIDAdsConfig.interSplashID
    
    private val INTER_ID_DEFAULT get() = NewChapterIDAdsConfig.interID

    /**
     * This is null when nothing has loaded yet, after a load fails, and after the ad is dismissed
     * or fails to show.
     */
    var mInterstitialAd: InterstitialAd? = null
    var isLoading = false
    var isShowing = false
        private set
    /**
     * This is set only on a successful load and starts the four-hour freshness window.
     */
    private var loadTimeAd: Long = 0L

    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /**
     * A load is allowed only when no load or show is in progress and either no ad is cached or the
     * cached one is overdue. For example, an ad loaded five hours ago can be replaced.
     */
    private fun isCanLoadAds() =
        !isLoading && !isShowing && (mInterstitialAd == null || isAdsOverdue())

    /**
     * This requires a cached ad that is still fresh and no load or show in progress.
     */
    val isCanShowAds: Boolean
        get() = (!isLoading && !isShowing && mInterstitialAd != null && !(isAdsOverdue()))

    /**
     * 4 * 3600 * 1000 = 14,400,000 ms. That value fits in an Int, so the product does not overflow
     * before it is compared with the Long difference.
     */
    private fun isAdsOverdue() =
        (Date().time - loadTimeAd) > 4 * 3600 * 1000  // 4 hours in milliseconds


    /**
     * This is stamped when an interstitial is dismissed. `showAds` compares it with
     * `RemoteConfigPrefs.timeDelayShowInter`.
     */
    var latestTimeShowAds: Long = 0

 /**
  * This is stamped when the inter-native path is taken. `showAds` compares it with
  * `RemoteConfigPrefs.timeDelayShowNativeDialog`.
  */
 var latestTimeShowInterNative: Long = 0

    @SuppressLint("VisibleForTests")
    fun initInterAds(context: Context) {
        if (NewChapterSharedPrefsHelper.getInstance(context).vipActive) return
        Log.e("CHECK_AD_UNIT", "initInterAds: $INTER_ID_DEFAULT")
        if (!isCanLoadAds()) return
        // An overdue ad is dropped first, so `isCanShowAds` stays false while the new one loads.
        mInterstitialAd = null
        isLoading = true
        InterstitialAd.load(context,
            INTER_ID_DEFAULT,
            getAdRequest(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    // Revenue is reported with the response info of whichever ad is cached at the
                    // moment the paid event fires.
                    mInterstitialAd?.onPaidEventListener = OnPaidEventListener { adValue ->
                        NewChapterimpressionAdRevenue(adValue, mInterstitialAd?.responseInfo?.loadedAdapterResponseInfo)
                    }
                    isLoading = false
                    loadTimeAd = Date().time
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                    isLoading = false
                }
            })
    }

    /**
     * This splash variant invokes `callback` once on every path: for VIP users, when a load is not
     * allowed, or after the load succeeds or fails. Callers can therefore wait on it before moving
     * on.
     */
    fun initInterSplash(ac: Context, callback: () -> Unit) {
        if (NewChapterSharedPrefsHelper.getInstance(ac).vipActive) return callback()
        Log.e("CHECK_AD_UNIT", "initInterAds splash: $INTER_SPLASH_DEFAULT")
        // When a load is running or a fresh ad is cached, this returns after invoking callback.
        if (!isCanLoadAds()) return callback()
        mInterstitialAd = null
        isLoading = true
        InterstitialAd.load(ac, INTER_SPLASH_DEFAULT, getAdRequest(), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("DKM Android", "Load inter success")
                    mInterstitialAd = interstitialAd
                    mInterstitialAd?.onPaidEventListener = OnPaidEventListener { adValue ->
                        NewChapterimpressionAdRevenue(adValue,mInterstitialAd?.responseInfo?.loadedAdapterResponseInfo)
                    }
                    isLoading = false
                    loadTimeAd = Date().time
                    callback.invoke()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                    isLoading = false
                    Log.d("DKM Android", "Load inter failure $loadAdError")
                    callback.invoke()
                }
            })
    }

    /**
     * call show ad for splash
     */
    fun showAdsSplash(
        activity: Activity,
        callback: () -> Unit,
        onShowInterNative: () -> Unit,
        mainTabViewViewModel: MainTabViewViewModel,
        showInterNative: Boolean = true
    ) {
        Log.i("InterAdsssss", "call show ads splash: ")
        // When no fresh ad is cached, a background load starts for next time and the caller
        // continues without waiting for it.
        if (isCanShowAds) {
            try {
                showAdsFull(activity, callback, mainTabViewViewModel, showInterNative, onShowInterNative)
            } catch (e: Exception) {
                e.printStackTrace()
                callback.invoke()
            }
        } else {
            initInterAds(activity)
            callback.invoke()
        }
    }
    @SuppressLint("VisibleForTests")
    fun showAds(activity: Activity, callback: () -> Unit) {
        Log.w("InterAdsssss", "call show ads: ")
        // Interstitials are throttled from the last dismissal. For example, with a delay of 30000
        // ms and a dismissal 20 s ago, this branch is skipped.
        if (System.currentTimeMillis()-latestTimeShowAds > RemoteConfigPrefs.timeDelayShowInter) {
            if (isCanShowAds) {
                try {
                    showAdsFull(activity, callback,null, false)
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.invoke()
                }
            } else {
                initInterAds(activity)
                callback.invoke()
            }
        }
        else if (System.currentTimeMillis()-latestTimeShowInterNative > RemoteConfigPrefs.timeDelayShowNativeDialog
            && NewChapterMultipleInterNativeAdsViewModel.nativeAds.isNotEmpty()) {
            // This branch shows no interstitial; it invokes the callback and restarts the
            // inter-native delay window.
            callback.invoke()
            latestTimeShowInterNative = System.currentTimeMillis()
        }
        else {
            // Inside the delay windows only the native ads are preloaded, and only when none are
            // cached.
            if (NewChapterMultipleInterNativeAdsViewModel.nativeAds.isEmpty())  NewChapterMultipleInterNativeAdsViewModel.loadAd(activity)
            callback.invoke()
        }
    }



    /**
     * Unlike `showAds`, this skips the time throttle and the four-hour freshness check, so any
     * cached ad is shown.
     */
    fun forceShowAds(activity: Activity,mainTabViewViewModel: MainTabViewViewModel, callback: () -> Unit) {
        Log.e("InterAdsssss", "call force show ads: ")
        if (mInterstitialAd != null) {
            try {
                showAdsFull(activity, callback,mainTabViewViewModel, false)
            } catch (e: Exception) {
                e.printStackTrace()
                callback.invoke()
            }
        } else {
            initInterAds(activity)
            callback.invoke()
        }
    }

    /**
     * This is the same as the overload above, but it passes no view model and never triggers inter
     * native.
     */
    fun forceShowAds(activity: Activity,  callback: () -> Unit) {
        Log.e("InterAdsssss", "call force show ads: ")
        if (mInterstitialAd != null) {
            try {
                showAdsFull(activity, callback, null, false)
            } catch (e: Exception) {
                e.printStackTrace()
                callback.invoke()
            }
        } else {
            initInterAds(activity)
            callback.invoke()
        }
    }

    /**
     * The full-screen callback must be attached before `show`, because it drives the flags, the
     * reload and the caller's callback.
     */
    private fun showAdsFull(context: Activity, callback: () -> Unit,mainTabViewViewModel: MainTabViewViewModel?, showInterNative: Boolean, onShowInterNative: () -> Unit = {}) {
        if (NewChapterSharedPrefsHelper.getInstance(context).vipActive) return callback.invoke()
        mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            // A failed show drops the ad and invokes the callback, but it does not start a new
            // load here.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                mInterstitialAd = null
                isShowing = false
                callback.invoke()
            }

            override fun onAdShowedFullScreenContent() {
                // show inter native
                if (showInterNative) {
                    onShowInterNative.invoke()
                    // If native ads are cached, the view model is told to display them; otherwise
                    // a native load starts.
                    if (NewChapterMultipleInterNativeAdsViewModel.nativeAds.isNotEmpty()) {
                        mainTabViewViewModel?.updateShowInterNative(true)
                        latestTimeShowInterNative = System.currentTimeMillis()
                    } else {
                        NewChapterMultipleInterNativeAdsViewModel.loadAd(context)
                    }
                }
                // `isShowing` becomes true only once the ad is on screen, not when `show` is
                // called.
                isShowing = true
            }

            override fun onAdDismissedFullScreenContent() {
                // This timestamp drives the throttle in `showAds`.
                latestTimeShowAds = System.currentTimeMillis()

                isShowing = false
                // Set the ad reference to null so you don't show the ad a second time.
                mInterstitialAd = null
                // This runs after `isShowing` is cleared and the ad is nulled. Otherwise
                // `isCanLoadAds` would reject the reload.
                initInterAds(context)
                callback.invoke()

            }
        }
        // The caller's callback comes later, from dismissal or a failed show, not from this call.
        mInterstitialAd?.show(context)
    }

}
