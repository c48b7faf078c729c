/*
 * Shows the style list screen for one category, with a collapsible native banner pinned to the
 * bottom over it. The shared view model supplies two ad flags. A local visible flag is driven by
 * lifecycle events and by the banner's own buttons. The banner appears only when all three are
 * true. start runs the interstitial flow first and opens the activity in its callback. The
 * category id travels as a string extra and is parsed back to an Int here.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.liststyle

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

class AiTransformListActivity : BaseActivity() {

    @Composable
    override fun SetContentView() {
        val isShowAds = mainTabViewViewModel.isShowAds.collectAsState()
        val isShowNativeAds = mainTabViewViewModel.isShowNativeAds.collectAsState()
        // Written by both the lifecycle observer and the banner's turn-off and turn-on callbacks,
        // so whichever runs last decides visibility.
        var visible by remember { mutableStateOf(true) }
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on the lifecycle, so the observer is removed on dispose and registered again if
        // the lifecycle object changes.
        DisposableEffect(lifecycleOwner.lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    visible = true
                    Log.e("LifecycleEventObserver", "ON_RESUME")
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    visible = false
                    Log.e("LifecycleEventObserver", "ON_STOP")
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
        // A missing extra falls back to "1"; an extra that is not numeric makes toInt throw
        // NumberFormatException.
        val idCategory = (intent.getStringExtra("idCategory") ?: "1").toInt()
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            AIPhotoListStyleScreen(mainTabViewViewModel, aiPhotoViewModel, idCategory)
            if (visible && isShowAds.value && isShowNativeAds.value) NewChapterNativeBannerCollapseView(
                mainTabViewViewModel,
                Modifier.align(Alignment.BottomCenter),
                onClickTurnOffAds = { visible = false },
                onClickTurnOnAds = { visible = true }
            )
        }
    }

    companion object {
        fun start(context: Context, idCategory: Int) {
            // The cast throws ClassCastException for a non-Activity context. The activity only
            // starts when showAds invokes this callback.
            NewChapterInterAds.showAds(context as Activity) {
                context.startActivity(
                    Intent(context, AiTransformListActivity::class.java).apply {
                        // Stored as a String so that getStringExtra in SetContentView can read it
                        // back.
                        this.putExtra("idCategory", idCategory.toString())
                    })
            }

        }
    }
}
