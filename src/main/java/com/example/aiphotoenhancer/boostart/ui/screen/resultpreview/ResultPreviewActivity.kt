/*
 * Shows a finished result next to the recent photo, reading its inputs from intent extras. The
 * companion starters first show an interstitial and launch the activity only from its callback.
 * They store numeric ids as strings, which SetContentView parses back. The ad action passed to
 * ResultPreviewScreen shows a rewarded ad. If a reward is earned, dismissing the ad opens the
 * enhancer success screen or the gen-art screen; if the rewarded ad cannot show, a forced
 * interstitial is used instead. onNewIntent stores a relaunch's intent so later reads see its
 * extras.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.resultpreview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity
import com.example.aiphotoenhancer.boostart.ui.paywall.PaywallActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.success.AiEnhancerSuccessActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart.AIPhotoGenArtActivity
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs

class ResultPreviewActivity : BaseActivity() {
    @Composable
    override fun SetContentView() {
        // Missing extras fall back to "" for strings and -1 for ids, and -1 for idGenArtModel
        // rules out the gen-art destination.
        val urlResponse = intent.getStringExtra("urlResponse") ?: ""
        // The starters put ids with toString, so they arrive as strings and are parsed here with
        // toInt.
        val idGenArtModel = intent.getStringExtra("idGenArtModel")?.toInt() ?: -1
        val imageModelUrl = intent.getStringExtra("imageModelUrl") ?: ""
        val queueID = intent.getStringExtra("queueID")?.toInt() ?: -1
        // Only startFromEnhance sets this flag, so every other starter leaves it false.
        val isFromEnhance = intent.getBooleanExtra("isFromEnhance", false)

        // Without a recent bitmap in the view model the composable returns early and shows
        // nothing.
        val bitmapPhoto = recentViewModel.recentBitMapPhoto ?: return

        // Set once the reward is earned; navigation happens only after the ad is dismissed
        var isEarnReward = false
        // Each call shows a new rewarded ad whose callbacks share the isEarnReward flag declared
        // above.
        val onAds = {
            NewChapterRewardAds.showRewardAds(
                mActivity as Activity,
                object : NewChapterRewardAds.RewardCallback {
                    override fun onAdDismiss() {
                        // Dismissing without a reward does nothing, so the user stays on the
                        // preview.
                        if (isEarnReward) {
                            // The enhance flow is checked first; with neither the enhance flag nor
                            // a gen-art id, a rewarded dismissal opens nothing.
                            if (isFromEnhance) {
                                AiEnhancerSuccessActivity.start(mActivity, urlResponse)
                            } else if (idGenArtModel != -1) {
                                AIPhotoGenArtActivity.start(
                                    mActivity,
                                    urlResponse,
                                    idGenArtModel,
                                    queueID
                                )
                            }
                            // Cleared so that a later ad dismissed without a reward does not
                            // navigate.
                            isEarnReward = false
                        }
                    }

                    override fun onAdShow() {
                    }

                    override fun onEarnedReward() {
                        isEarnReward = true
                    }

                    // When the rewarded ad fails, the same destination choice runs inside a forced
                    // interstitial's callback, with no reward required.
                    override fun onAdFailedToShow() {
                        if (NewChapterInterAds.isCanShowAds) {
                            NewChapterInterAds.forceShowAds(mActivity as Activity) {
                                if (isFromEnhance) {
                                    AiEnhancerSuccessActivity.start(mActivity, urlResponse)
                                } else if (idGenArtModel != -1) {
                                    AIPhotoGenArtActivity.start(
                                        mActivity,
                                        urlResponse,
                                        idGenArtModel,
                                        queueID
                                    )
                                }
                            }
                        } else {
                            // With no interstitial available, the user only sees a toast,
                            // initInterAds is called and no screen opens.
                            Toast.makeText(
                                mActivity,
                                "Something went wrong. Please try again",
                                Toast.LENGTH_SHORT
                            ).show()
                            NewChapterInterAds.initInterAds(mActivity)
                        }
                    }
                })
        }
        ResultPreviewScreen(
            modifier = Modifier,
            urlResult = urlResponse,
            bitmapRecent = bitmapPhoto,
            imageModelUrl = imageModelUrl,
            onAds,
            onUnlockHdPhotoAndSaveClick = remember(this) {
                {
                    PaywallActivity.start(
                        mActivity,
                        "ResultPreview",
                        RemoteConfigPrefs.showInterPaywallTypeOther
                    )
                }
            },
            onBackClick = remember(this) {
                {
                    // Back finishes the activity only from the interstitial's callback.
                    NewChapterInterAds.showAds(mActivity as Activity) {
                        finish()
                    }
                }
            }
        )
    }

    companion object {
        fun start(
            context: Context,
            urlResponse: String,
            idGenArtModel: Int,
            imageModelUrl: String,
            queueID: Int
        ) {
            // The context is cast to Activity, so callers must pass an Activity or the cast
            // throws.
            NewChapterInterAds.showAds(context as Activity) {
                context.startActivity(
                    Intent(
                        context,
                        ResultPreviewActivity::class.java
                    ).also {
                        it.putExtra("urlResponse", urlResponse)
                        // Stored as a string, since SetContentView reads this extra with
                        // getStringExtra.
                        it.putExtra("idGenArtModel", idGenArtModel.toString())
                        it.putExtra("imageModelUrl", imageModelUrl)
                        it.putExtra("queueID", queueID.toString())
                    })
            }
        }

        /**
         * Only urlResponse and the enhance flag are set, so idGenArtModel and queueID read as -1
         * and imageModelUrl reads as "".
         */
        fun startFromEnhance(context: Context, urlResponse: String) {
            NewChapterInterAds.showAds(context as Activity) {
                context.startActivity(Intent(context, ResultPreviewActivity::class.java).also {
                    it.putExtra("urlResponse", urlResponse)
                    it.putExtra("isFromEnhance", true)
                })
            }
        }

        fun startAndClearTop(
            context: Context,
            urlResponse: String,
            idGenArtModel: Int,
            imageModelUrl: String,
            queueID: Int
        ) {
            NewChapterInterAds.showAds(context as Activity) {
                context.startActivity(
                    Intent(
                        context,
                        ResultPreviewActivity::class.java
                    ).also {
                        it.putExtra("urlResponse", urlResponse)
                        it.putExtra("idGenArtModel", idGenArtModel.toString())
                        it.putExtra("imageModelUrl", imageModelUrl)
                        it.putExtra("queueID", queueID.toString())
                        // Same extras as start. If an instance already exists in the task, the
                        // activities above it are cleared; whether that instance is reused or
                        // recreated depends on its launch mode.
                        it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    })
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent reads return the new extras instead
        // of the launch ones.
        setIntent(intent)
    }
}
