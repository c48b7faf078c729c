/*
 * Starts the download of urlResult once a reward ad has finished or could not be shown. Dismissal
 * and failure both end in download with the same shared states and true. onAdShow and
 * onEarnedReward do nothing, so whether the reward was earned has no effect on the download.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * context must be an Activity whenever the interstitial fallback is used.
 */
class GenArtRewardCallback(
    private val context: Context,
    private val coroutine: Ref.ObjectRef<CoroutineScope>,
    private val isDownloading: MutableState<Boolean>,
    private val urlResult: State<String?>,
    private val showDialogDownload: MutableState<Boolean>
) :
    NewChapterRewardAds.RewardCallback {
    override fun onAdShow() {
        // Ad is showing
    }

    /**
     * Runs on every dismissal, whether or not onEarnedReward fired first.
     */
    override fun onAdDismiss() {
        download(
            context,
            coroutine,
            isDownloading,
            urlResult,
            showDialogDownload,
            true
        )
    }

    override fun onAdFailedToShow() {
        // If the reward ad cannot show, an interstitial is tried and the download runs after it;
        // with neither, a toast appears and the download starts directly.
        if (NewChapterInterAds.isCanShowAds) {
            // The download here is passed as the completion lambda, so it waits for the
            // interstitial to finish.
            NewChapterInterAds.forceShowAds(context as Activity) {
                download(
                    context,
                    coroutine,
                    isDownloading,
                    urlResult,
                    showDialogDownload,
                    true
                )
            }
        } else {
            // The toast is only shown when neither ad type can be shown.
            Toast.makeText(context, "Ad failed to show", Toast.LENGTH_SHORT).show()
            download(context, coroutine, isDownloading, urlResult, showDialogDownload, true)
        }
    }

    override fun onEarnedReward() {
        // User earned reward
    }
}
