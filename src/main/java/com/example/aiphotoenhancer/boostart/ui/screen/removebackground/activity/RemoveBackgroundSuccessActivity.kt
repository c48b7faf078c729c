/*
 * Shows the remove-background result screen with a collapsible native banner pinned to the bottom.
 * The companion start method hands NewChapterInterAds.showAds a lambda that launches this activity
 * with the result in the "urlResult" extra. SetContentView reads that extra back, using an empty
 * string when it is missing. The banner is composed only while isShowAds, isShowNativeAds and the
 * local isVisible flag are all true. The lifecycle observer and the banner's own buttons all write
 * that same isVisible flag.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removebackground.activity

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
import com.example.aiphotoenhancer.boostart.ui.screen.removebackground.RemoveBackgroundSuccessScreen

class RemoveBackgroundSuccessActivity : BaseActivity() {
    @Composable
    override fun SetContentView() {
        // Both flags are collected as Compose state, so a change in either one recomposes and can
        // add or remove the banner.
        val isShowAds by mainTabViewViewModel.isShowAds.collectAsState()
        val isShowNativeAds by mainTabViewViewModel.isShowNativeAds.collectAsState()
        // Starts true so the banner can show on first composition.
        var isVisible by remember { mutableStateOf(true) }
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Hide the native banner while the screen is stopped and show it again on resume
        DisposableEffect(key1 = lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    isVisible = true
                    Log.e("LifecycleEventObserver", "ON_RESUME")

                }
                if (event == Lifecycle.Event.ON_STOP) {
                    isVisible = false
                    Log.e("LifecycleEventObserver", "ON_STOP")
                }
            }
            lifecycle.addObserver(observer)
            onDispose {
                lifecycle.removeObserver(observer)
            }
        }
        val urlResult = intent.getStringExtra("urlResult") ?: ""
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            RemoveBackgroundSuccessScreen(
                mainTabViewViewModel = mainTabViewViewModel,
                newChapterAiPhotoViewModel = aiPhotoViewModel,
                recentViewModel = recentViewModel,
                urlResult = urlResult
            )
            // For example, with isShowAds true but isShowNativeAds false, the banner is not
            // composed whatever isVisible holds.
            if (isVisible && isShowAds && isShowNativeAds) {
                NewChapterNativeBannerCollapseView(
                    mainTabViewViewModel = mainTabViewViewModel,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onClickTurnOffAds = { isVisible = false },
                    onClickTurnOnAds = { isVisible = true }
                )
            }
        }
    }

    companion object {
        fun start(context: Context, urlResult: String) {
            // Casts context to Activity, so callers must pass an Activity.
            NewChapterInterAds.showAds(context as Activity) {
                (context as Activity).startActivity(
                    Intent(context, RemoveBackgroundSuccessActivity::class.java).apply {
                        putExtra("urlResult", urlResult)
                    }
                )
            }
        }
    }
}
