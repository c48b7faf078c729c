/*
 * Hosts the AI photo list screen and overlays a collapsible native banner ad at its bottom edge.
 * The banner depends on a local showBanner flag plus the isShowAds and isShowNativeAds flows of
 * mainTabViewViewModel, collected as Compose state. A lifecycle observer and the banner's own
 * turn-on and turn-off callbacks both write showBanner. Launching goes through the companion start
 * method, which hands the launch to NewChapterInterAds.showAds.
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
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view.AiPhotoListScreen

class AiPhotoListActivity : BaseActivity() {

    @Composable
    override fun SetContentView() {
        val showAdsCallback = mainTabViewViewModel.isShowAds.collectAsState()
        val showNativeAds = mainTabViewViewModel.isShowNativeAds.collectAsState()
        // remember keeps this flag across recompositions; it starts true, so the banner may show
        // on the first composition.
        val showBanner = remember { mutableStateOf(true) }
        val lifecycle = LocalLifecycleOwner.current.lifecycle

        // Show the banner while the activity is resumed, hide it once stopped
        DisposableEffect(lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    showBanner.value = true
                    Log.e("LifecycleEventObserver", "ON_RESUME")
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    showBanner.value = false
                    Log.e("LifecycleEventObserver", "ON_STOP")
                }
            }
            lifecycle.addObserver(observer)
            // Keyed on lifecycle, the effect also disposes when the lifecycle changes, so an old
            // lifecycle never keeps writing into showBanner.
            onDispose {
                lifecycle.removeObserver(observer)
            }
        }

        Box(
            modifier = Modifier, contentAlignment = Alignment.TopStart
        ) {
            AiPhotoListScreen(mainTabViewViewModel, transformViewModel)

            // All three flags must be true; after ON_STOP showBanner is false, so the banner
            // leaves composition even if both ad flags stay true.
            if (showBanner.value && showAdsCallback.value && showNativeAds.value) {
                NewChapterNativeBannerCollapseView(
                    mainTabViewViewModel = mainTabViewViewModel,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onClickTurnOnAds = { showBanner.value = true },
                    onClickTurnOffAds = { showBanner.value = false }
                )
            }
        }
    }

    companion object {
        fun start(context: Context) {
            // context must be an Activity or the cast throws; the activity starts only when
            // showAds invokes this callback.
            NewChapterInterAds.showAds(context as Activity) {
                context.startActivity(Intent(context, AiPhotoListActivity::class.java))
            }
        }
    }
}
