package com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.success

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import kotlinx.coroutines.CoroutineScope

class DownloadRewardCallback(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val urlResult: String,
    private val isDownloading: MutableState<Boolean>,
    private val showDialogDownload: MutableState<Boolean>
) : NewChapterRewardAds.RewardCallback {

    override fun onAdShow() {}

    override fun onEarnedReward() {}

    /**
     * The download starts when the ad closes, and onEarnedReward is empty, so closing the ad
     * before the reward still downloads.
     */
    override fun onAdDismiss() {
        AIEnhancerSuccessScreenDownload(context, coroutineScope, urlResult, isDownloading, showDialogDownload, true)
    }

    /**
     * Falls back to an interstitial and downloads after it. If none can show, a toast appears
     * and the download starts directly. context must be an Activity or the cast throws.
     */
    override fun onAdFailedToShow() {
        if (NewChapterInterAds.isCanShowAds) {
            NewChapterInterAds.forceShowAds(context as Activity) {
                AIEnhancerSuccessScreenDownload(context, coroutineScope, urlResult, isDownloading, showDialogDownload, true)
            }
        } else {
            Toast.makeText(context, "Ad failed to show", Toast.LENGTH_SHORT).show()
            AIEnhancerSuccessScreenDownload(context, coroutineScope, urlResult, isDownloading, showDialogDownload, true)
        }
    }
}
