/*
 * Shows the result screen of an AI transform. `start` casts the context to an Activity and shows
 * an interstitial via NewChapterInterAds, handing it a callback that launches this activity with
 * the result under the "url" extra. `SetContentView` reads that extra, draws
 * AiTransformSuccessView, and overlays a collapsible native banner at the bottom. The banner
 * appears only while both ad flows of the view model are true and a local visibility flag is set.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeBannerCollapseView
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view.AiTransformSuccessView

class AiTransformSuccessActivity : BaseActivity() {
    companion object {
        /**
         * The context must be an Activity; any other Context makes the cast throw
         * ClassCastException.
         */
        fun start(context: Context, url: String) {
            NewChapterInterAds.showAds(
                context as Activity
            ) {
                (context as Activity).startActivity(
                    Intent(
                        context, AiTransformSuccessActivity::class.java
                    ).apply {
                        putExtra("url", url)
                    })
            }

        }
    }

    @Composable
    override fun SetContentView() {
        val showAds by mainTabViewViewModel.isShowAds
            .collectAsState()
        val showNativeAds by mainTabViewViewModel.isShowNativeAds
            .collectAsState()
        // Remembered across recompositions and initially true, so the banner can appear on first
        // composition before any ON_RESUME arrives.
        var isBannerVisible by remember { mutableStateOf(true) }
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Hide the banner while the screen is stopped, show it again on resume
        DisposableEffect(lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    isBannerVisible = true
                    Log.e("LifecycleEventObserver", "ON_RESUME")
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    isBannerVisible = false
                    Log.e("LifecycleEventObserver", "ON_STOP")

                }
            }
            lifecycle.addObserver(observer)
            // Removing the observer here, also when the lifecycle key changes, keeps older
            // observers from writing to a stale flag.
            onDispose {
                lifecycle.removeObserver(observer)
            }
        }
        // A missing extra becomes an empty string, which is passed on to the view unchanged.
        val url = intent.getStringExtra("url") ?: ""
        Box(
            modifier = Modifier, contentAlignment = Alignment.TopStart
        ) {
            AiTransformSuccessView(mainTabViewViewModel, aiPhotoViewModel, url)
            if (isBannerVisible && showAds && showNativeAds) {
                // The banner's close and reopen callbacks only flip the local flag, so a banner
                // closed by the user shows again after the next stop and resume.
                NewChapterNativeBannerCollapseView(mainTabViewViewModel,Modifier.align(Alignment.BottomCenter), onClickTurnOffAds = { isBannerVisible = false}, onClickTurnOnAds = { isBannerVisible = true })
            }
        }
    }
}
