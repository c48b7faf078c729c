/*
 * Composes AIEditPhotoCategoryScreen and lays a collapsible native banner over it, pinned to the
 * bottom edge. The banner shows only while three flags are all true: the view model's isShowAds
 * flow, its isShowNativeAds flow, and a local showBanner state. Lifecycle events and the banner's
 * own callbacks flip showBanner, so a banner the user turned off comes back on the next resume. To
 * open the screen, call start, which hands the interstitial ad helper a callback that starts this
 * activity.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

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

class AiTransformCategoryActivity : BaseActivity() {

    @Composable
    override fun SetContentView() {
        val isShowAds by mainTabViewViewModel.isShowAds.collectAsState()
        val isShowNativeAds by mainTabViewViewModel.isShowNativeAds.collectAsState()
        // remember keeps showBanner across recompositions but not across activity recreation. It
        // starts true, so the banner appears on first composition if both ad flags are already
        // set.
        var showBanner by remember {
            mutableStateOf(true)
        }
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Shows the banner again on resume and hides it once the screen is stopped
        DisposableEffect(lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    showBanner = true
                    Log.e("LifecycleEventObserver", "ON_RESUME")
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    showBanner = false
                    Log.e("LifecycleEventObserver", "ON_STOP")
                }
            }
            lifecycle.addObserver(observer)
            // Removing the observer when the composable leaves or the lifecycle changes stops an
            // old observer from still writing to showBanner.
            onDispose { lifecycle.removeObserver(observer) }
        }
        Box(contentAlignment = Alignment.TopStart) {
            AIEditPhotoCategoryScreen(aiPhotoViewModel,mainTabViewViewModel, transformViewModel)
            // For example, if both ad flags are true but the user tapped turn-off, showBanner is
            // false and the banner stays out of the tree until the next ON_RESUME sets it again.
            if (showBanner && isShowAds && isShowNativeAds) {
                NewChapterNativeBannerCollapseView(modifier = Modifier.align( Alignment.BottomCenter), mainTabViewViewModel = mainTabViewViewModel,
                    onClickTurnOffAds = {
                        showBanner = false
                    },
                    onClickTurnOnAds = {
                        showBanner = true
                    }
                )
            }
        }
    }
    companion object {

        /**
         * context must be an Activity: any other Context makes the cast throw ClassCastException
         * before the ad helper or navigation runs.
         */
        fun start(context: Context) {
            NewChapterInterAds.showAds(context as Activity) {
                context.startActivity(Intent(context, AiTransformCategoryActivity::class.java))
            }
        }
    }
}
