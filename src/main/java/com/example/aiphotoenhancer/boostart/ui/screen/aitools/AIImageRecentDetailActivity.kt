/*
 * Hosts the recent-image detail screen: it reads a URL-encoded JSON extra, decodes it into a
 * recent wallpaper model and hands it, with the activity's view models, to the detail composable.
 * A lifecycle observer flips a local banner flag. A collapsible native banner sits at the bottom
 * only while that flag and both ad flags from the main tab view model are true. The companion
 * start method shows an interstitial first and launches the activity from its callback, so callers
 * must pass an Activity context.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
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
import com.example.aiphotoenhancer.boostart.data.models.NewChapterRecentWallpaper
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity
import kotlinx.serialization.json.Json

/**
 * AIImageRecentDetailActivity displays details of a recent AI image using Compose.
 * It shows a native banner ad if ads are enabled, and handles lifecycle-aware ad visibility.
 */
class AIImageRecentDetailActivity : BaseActivity() {
    /**
     * Sets up the Compose content and handles ad visibility based on lifecycle.
     */
    @Composable
    override fun SetContentView() {
        val isShowAds = mainTabViewViewModel.isShowAds.collectAsState()
        val isShowNativeAds = mainTabViewViewModel.isShowNativeAds.collectAsState()
        // Starts true so the banner can appear on first composition; the lifecycle observer and
        // the banner's own turn-off and turn-on callbacks change it afterwards.
        var showBanner by remember { mutableStateOf(true) }
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Keyed on the lifecycle so the observer is registered again if the owner changes, and
        // removed in onDispose so it does not outlive this composition.
        DisposableEffect(lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    showBanner = true
                    Log.e("LifecycleEventObserver", "ON_RESUME")
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    // Hiding on stop takes the banner out of composition while the activity is not
                    // visible; ON_RESUME adds it back, so the banner view is created again each
                    // time the screen returns.
                    showBanner = false
                    Log.e("LifecycleEventObserver", "ON_STOP")
                }
            }
            lifecycle.addObserver(observer)
            onDispose { lifecycle.removeObserver(observer) }
        }
        val intent = intent
        val recentModelJson = intent?.getStringExtra("recentModel") ?: ""
        // The extra is URL-decoded before JSON parsing, so the caller must pass the JSON in
        // encoded form. Decoding is not remembered, so it runs again whenever SetContentView
        // recomposes, for example when showBanner changes.
        val recentModel = Json.decodeFromString(NewChapterRecentWallpaper.serializer(), Uri.decode(recentModelJson))
        Box(contentAlignment = Alignment.TopStart) {
            AIImageRecentDetailScreen(mainTabViewViewModel, recentModel, recentViewModel)

            // All three must hold: the lifecycle flag, the general ad flag and the native ad flag.
            // For example, after ON_STOP the banner stays hidden even if both ad flags are true.
            if (showBanner && isShowAds.value && isShowNativeAds.value) {
                NewChapterNativeBannerCollapseView(
                    mainTabViewViewModel = mainTabViewViewModel,
                    modifier = Modifier.align(Alignment.BottomCenter),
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
         * Starts the AIImageRecentDetailActivity.
         * @param context The context to use (should be an Activity for ad display).
         * @param model The URL-encoded JSON of the recent wallpaper to display.
         */
        fun start(context: Context, model: String) {
            // The cast throws ClassCastException if context is not an Activity. The intent is
            // built and started inside the lambda passed to showAds, so navigation happens only
            // when that callback runs.
            NewChapterInterAds.showAds(context as Activity) {
                val activity = context as Activity
                val intent = Intent(context, AIImageRecentDetailActivity::class.java)
                intent.putExtra("recentModel", model)
                activity.startActivity(intent)
            }
        }
    }
}
