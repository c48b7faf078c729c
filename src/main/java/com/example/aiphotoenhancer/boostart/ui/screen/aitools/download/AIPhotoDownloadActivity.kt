/*
 * Shows the save-result screen with a collapsible native banner over its bottom edge.
 * SetContentView reads url and isFromEnhance from the Intent built by start, then passes them with
 * the inherited view models to AIPhotoDownloadScreen. The banner is composed only when isShowAds,
 * isShowNativeAds and a local visibility flag are all true. Lifecycle events and the banner's own
 * off/on taps change that local flag.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.download

import android.app.Activity
import android.content.Context
import android.content.Intent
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

/**
 * Hosts the "saved successfully" screen shown after a result is saved to the gallery.
 */
class AIPhotoDownloadActivity : BaseActivity() {
    @Composable
    override fun SetContentView() {
        // collectAsState turns the ad flags into state, so the screen recomposes when either flag
        // changes.
        val showAds by mainTabViewViewModel.isShowAds.collectAsState()
        val showNativeAds by mainTabViewViewModel.isShowNativeAds.collectAsState()
        // The flag uses remember rather than rememberSaveable, so it starts again at true when the
        // activity is recreated.
        var isBannerVisible by remember { mutableStateOf(true) }
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // The banner is hidden while the screen is stopped and shown again on resume.
        DisposableEffect(lifecycle) {
            // Only ON_RESUME and ON_STOP change the flag. All other events leave it as it is.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) isBannerVisible = true
                if (event == Lifecycle.Event.ON_STOP) isBannerVisible = false
            }
            lifecycle.addObserver(observer)
            // The observer is removed when the effect leaves composition. Because the effect is
            // keyed on lifecycle, it subscribes again if the owner's lifecycle changes.
            onDispose { lifecycle.removeObserver(observer) }
        }
        // A missing url gives an empty string, and a missing flag gives false.
        val url = intent.getStringExtra("url") ?: ""
        val isFromEnhance = intent.getBooleanExtra("isFromEnhance", false)
        // The Box lets the banner sit on top of the screen, aligned to the bottom centre, instead
        // of pushing the screen's content up.
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            AIPhotoDownloadScreen(mainTabViewViewModel, recentViewModel, url, isFromEnhance)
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
        fun start(context: Context, url: String, isFromEnhance: Boolean) {
            // Like the other screens, it opens from the interstitial's callback; context must be
            // an Activity.
            NewChapterInterAds.showAds(context as Activity) {
                context.startActivity(
                    Intent(context, AIPhotoDownloadActivity::class.java).apply {
                        // These keys must match the ones read in SetContentView, or the screen
                        // gets the fallback values.
                        putExtra("url", url)
                        putExtra("isFromEnhance", isFromEnhance)
                    })
            }
        }
    }
}
