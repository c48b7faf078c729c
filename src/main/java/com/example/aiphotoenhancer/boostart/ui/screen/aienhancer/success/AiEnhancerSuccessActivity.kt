/*
 * Shows the enhancement result for the image URL passed in the launch intent, with an optional
 * collapsible native banner pinned to the bottom. Callers open the screen through start, which
 * runs an interstitial ad first and starts the activity from the lambda it hands to that ad call.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.success

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeBannerCollapseView
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity

class AiEnhancerSuccessActivity : BaseActivity() {
    @Composable
    override fun SetContentView() {
        // Both flags are collected from the inherited view model as state, so a change to either
        // recomposes this content and can add or remove the banner.
        val isShowAds by mainTabViewViewModel.isShowAds.collectAsState()
        val isShowNativeAds by mainTabViewViewModel.isShowNativeAds.collectAsState()
        // Held with remember, so the user's choice survives recomposition but resets to true
        // whenever the activity is recreated.
        val showBanner = remember { mutableStateOf(true) }
        // A missing extra yields an empty string rather than null, so the screen always receives a
        // non-null URL. The key must match the one written in start.
        val urlResult = intent.getStringExtra("urlResult") ?: ""
        Box {
            AIEnhancerSuccessScreen(
                mainTabViewViewModel = mainTabViewViewModel,
                recentViewModel = recentViewModel,
                newChapterAiPhotoViewModel = aiPhotoViewModel,
                urlResult = urlResult
            )
            // The banner appears only when all three flags are true, and clearing any one removes
            // it from composition. Because it is declared after the screen inside the Box, it
            // draws on top of the screen at the bottom centre.
            if (showBanner.value && isShowAds && isShowNativeAds) {
                NewChapterNativeBannerCollapseView(
                    mainTabViewViewModel = mainTabViewViewModel,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onClickTurnOffAds = {
                        showBanner.value = false
                    },
                    onClickTurnOnAds = {
                        showBanner.value = true
                    }
                )
            }
        }
    }

    companion object {
        fun start(context: Context, urlResult: String) {
            // The cast throws if context is not an Activity. The intent is built and started only
            // inside the lambda passed to the interstitial call.
            NewChapterInterAds.showAds(context as Activity) {
                val intent = Intent(context, AiEnhancerSuccessActivity::class.java)
                intent.putExtra("urlResult", urlResult)
                context.startActivity(intent)
            }
        }
    }
}
