/*
 * Keeps one rewarded ad loaded through the Google Mobile Ads SDK and shows it on request,
 * reporting each step to a RewardCallback. initRewardAds loads into mRewardAds, and the isLoading
 * and isShowing flags keep loads and shows from overlapping. showRewardAds either shows the cached
 * ad or starts a load and reports failure at once. After a dismissal the ad is cleared and the
 * next one is loaded, so the cache refills after every completed show. VIP users skip ads and get
 * the reward directly.
 */
package com.example.aiphotoenhancer.boostart.adsconfig

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.Log

import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

object NewChapterRewardAds {
    val TAG: String? = NewChapterRewardAds::class.java.canonicalName
    /**
     * Holds the loaded ad until it is used. It is cleared on a failed load, a failed show or a
     * dismissal, and a null value here is what makes showRewardAds start a new load.
     */
    var mRewardAds: RewardedAd? = null
    var mLoadingDialog: Dialog? = null
    private var isLoading = false
    private var isShowing = false
    /**
     * Read from NewChapterIDAdsConfig on every access, so a changed ID applies to the next load.
     */
    private val REWARDED_ID: String get() = NewChapterIDAdsConfig.rewardID

    fun initRewardAds(context: Context) {
        // Returns early for VIP users, and also while a load or show is in progress, so that two
        // loads never overlap.
        if (NewChapterSharedPrefsHelper.getInstance(context).vipActive || !isCanLoadAds){
            return
        }
        // Dropping the previous ad first keeps isCanShowAds false until this load succeeds.
        mRewardAds = null
        isLoading = true

        Log.e("CHECK_AD_UNIT", "initRewardAds: $REWARDED_ID")

        RewardedAd.load(
            context,
            REWARDED_ID,
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    Log.d("DKM Android", "Load reward success")
                    Log.d(TAG, "Load OK")

                    mRewardAds = rewardedAd

                    // Each paid impression is forwarded with the adapter info of the serving ad
                    // source for revenue tracking.
                    rewardedAd.setOnPaidEventListener { adValue: AdValue ->
                        NewChapterimpressionAdRevenue(
                            adValue,
                            mRewardAds?.responseInfo?.loadedAdapterResponseInfo
                        )
                    }

                    isLoading = false
                }


                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("DKM Android", "Load inter failure $adError")
                    // With no ad stored, the next showRewardAds call will start another load.
                    mRewardAds = null
                    isLoading = false
                }
            })
    }

    private val adRequest: AdRequest get() = AdRequest.Builder().build()

    private val isCanLoadAds: Boolean get() = !isLoading && !isShowing

    private val isCanShowAds: Boolean get() = !isLoading && !isShowing && mRewardAds != null

    fun showRewardAds(activity: Activity, callback: RewardCallback) {

        // VIP path: onEarnedReward then onAdShow are called, and onAdDismiss is never called here.
        if (NewChapterSharedPrefsHelper.getInstance(activity).vipActive) {
            callback.onEarnedReward()
            callback.onAdShow()
            return
        }
        if (isCanShowAds) {
            // Any exception thrown while showing is reported to the caller as onAdFailedToShow.
            try {
                showAdsFull(activity, callback)
            } catch (e: Exception) {
                callback.onAdFailedToShow()
            }
        } else {
            // A load starts only when no ad is cached, and the caller gets onAdFailedToShow
            // immediately without waiting for that load.
            if (mRewardAds == null) {
                initRewardAds(activity)
            }
            callback.onAdFailedToShow()
        }
    }

    private fun showAdsFull(context: Activity, callback: RewardCallback) {
        // The callback is attached before show() so that the showed, failed and dismissed events
        // reach it.
        mRewardAds?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                // While true, this blocks both new loads and new shows until the ad is dismissed
                // or fails.
                isShowing = true
                callback.onAdShow()
                NewChapterInterAds.latestTimeShowInterNative = System.currentTimeMillis()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                mRewardAds = null
                isShowing = false
                callback.onAdFailedToShow()
            }

            override fun onAdDismissedFullScreenContent() {
                NewChapterInterAds.latestTimeShowAds = System.currentTimeMillis()
                isShowing = false
                mRewardAds = null
                // isShowing was cleared just above; otherwise isCanLoadAds would make this reload
                // return early.
                initRewardAds(context)
                callback.onAdDismiss()
            }
        }
        // The reward arrives through this listener, separately from the full-screen events above.
        mRewardAds?.show(context) { rewardItem: RewardItem -> callback.onEarnedReward() }
    }

    fun isShowing(): Boolean {
        return isShowing
    }

    interface RewardCallback {
        fun onAdShow()
        fun onEarnedReward()
        fun onAdDismiss()
        fun onAdFailedToShow()
    }
    fun dismissAdsDialog() {
        // Does nothing when no dialog has been assigned.
        if (mLoadingDialog != null) mLoadingDialog!!.dismiss()
    }

}
