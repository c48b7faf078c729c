/*
 * Hosts MyCreativeScreen in an activity and can overlay a collapsible native banner at the bottom.
 * The banner shows only while ads and native ads are both enabled in mainTabViewViewModel and a
 * local visibility flag is true. start runs an interstitial step before launching the activity.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.mycreative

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

class MyCreativeActivity : BaseActivity() {
    @Composable
    override fun SetContentView() {
        val showAds by mainTabViewViewModel.isShowAds.collectAsState()
        val showNativeAds by mainTabViewViewModel.isShowNativeAds.collectAsState()

        // Remembered only across recompositions, so a recreated activity starts with the banner
        // visible again.
        var isBannerVisible by remember { mutableStateOf(true) }

        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Keyed on lifecycle so a new owner gets a fresh observer, and onDispose removes the old
        // one so it never outlives the composition.
        DisposableEffect(lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    isBannerVisible = true
                    Log.e("LifecycleEventObserver","ON_RESUME")
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    isBannerVisible = false
                    Log.e("LifecycleEventObserver","ON_STOP")
                }
            }

            lifecycle.addObserver(observer)

            onDispose {
                lifecycle.removeObserver(observer)
            }
        }
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            MyCreativeScreen(recentViewModel, mainTabViewViewModel)
            // All three must hold; for example, ads on but native ads off shows only the screen.
            if (isBannerVisible && showAds && showNativeAds) {
                NewChapterNativeBannerCollapseView(
                    mainTabViewViewModel,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onClickTurnOffAds = { isBannerVisible = false },
                    onClickTurnOnAds = { isBannerVisible = true }
                )
            }
        }


    }
    companion object {
        fun start(context: Context) {
            // Callers must pass an Activity because of the cast, and the new activity starts only
            // inside the callback.
            NewChapterInterAds.showAds(context as Activity) {
                context.startActivity(Intent(context, MyCreativeActivity::class.java))
            }
        }
    }
}
