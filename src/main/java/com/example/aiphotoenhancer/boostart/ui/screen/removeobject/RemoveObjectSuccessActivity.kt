/*
 * Shows the result screen after an object is removed from a photo, with a collapsible native ad
 * banner pinned to the bottom. The companion's start shows an interstitial ad first and launches
 * this activity only inside its callback, passing the result URL as an extra that SetContentView
 * reads back. The banner's visibility is local Compose state, switched by lifecycle events and by
 * the banner's own buttons. The banner is drawn only while that state and both ad flags from the
 * view model are true.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removeobject

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeBannerCollapseView
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity

class RemoveObjectSuccessActivity : BaseActivity() {

    @Composable
    override fun SetContentView() {
        val mainTabViewViewModel = mainTabViewViewModel
        // collectAsState turns the view model's flows into State, so a change to either ad flag
        // recomposes this content and can add or remove the banner.
        val isShowAds = mainTabViewViewModel.isShowAds.collectAsState()
        val isShowNativeAds = mainTabViewViewModel.isShowNativeAds.collectAsState()
        // remember keeps the flag across recompositions; it starts true, so the banner can appear
        // on the first frame, before ON_RESUME arrives.
        val showBanner = remember { mutableStateOf(true) }

        val lifecycleOwner = LocalLifecycleOwner.current
        val lifecycle = lifecycleOwner.lifecycle
        // Show the banner on resume, hide it once the activity is stopped
        DisposableEffect(lifecycle) {
            // ON_RESUME shows the banner again when the user returns, which undoes both an earlier
            // ON_STOP and a tap on turn-off; ON_STOP hides it while the activity is not visible.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    showBanner.setBannerVisible(true)
                    Log.e("LifecycleEventObserver", "ON_RESUME")
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    showBanner.setBannerVisible(false)
                    Log.e("LifecycleEventObserver", "ON_STOP")
                }
            }
            lifecycle.addObserver(observer)
            // Removing the observer when the effect leaves composition or the lifecycle key
            // changes stops an old observer from writing into stale state.
            onDispose {
                lifecycle.removeObserver(observer)
            }
        }

        // A missing extra becomes an empty string instead of null, so the screen always receives a
        // non-null URL.
        val urlResult = intent.getStringExtra("urlResult").orEmpty()
        Box(contentAlignment = Alignment.TopStart) {
            RemoveObjectSuccessScreen(
                mainTabViewViewModel = mainTabViewViewModel,
                recentViewModel = recentViewModel,
                newChapterAiPhotoViewModel = aiPhotoViewModel,
                urlResult = urlResult
            )

            // All three flags must be true; for example, if isShowAds is false, the banner stays
            // hidden even after ON_RESUME sets showBanner.
            if (showBanner.isBannerVisible() && isShowAds.isAdsShown() && isShowNativeAds.isNativeAdsShown()) {
                NewChapterNativeBannerCollapseView(
                    mainTabViewViewModel = mainTabViewViewModel,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onClickTurnOffAds = { showBanner.setBannerVisible(false) },
                    onClickTurnOnAds = { showBanner.setBannerVisible(true) }
                )
            }
        }
    }

    /**
     * Each of these four helpers only reads or writes value, with no further logic.
     */
    private fun State<Boolean>.isAdsShown(): Boolean {
        return this.value
    }

    private fun State<Boolean>.isNativeAdsShown(): Boolean {
        return this.value
    }

    private fun MutableState<Boolean>.isBannerVisible(): Boolean {
        return this.value
    }

    private fun MutableState<Boolean>.setBannerVisible(value: Boolean) {
        this.value = value
    }

    companion object {
        /**
         * context must be an Activity; the cast throws ClassCastException for any other context,
         * such as an application context.
         */
        fun start(context: Context, urlResult: String) {
            // The launch runs inside the callback, so the activity opens only when
            // NewChapterInterAds invokes it.
            NewChapterInterAds.showAds(context as Activity) {
                val activity = context as Activity
                val intent = Intent(context, RemoveObjectSuccessActivity::class.java)
                intent.putExtra("urlResult", urlResult)
                activity.startActivity(intent)
            }
        }
    }
}
