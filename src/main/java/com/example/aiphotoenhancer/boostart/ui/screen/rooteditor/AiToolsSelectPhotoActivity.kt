/*
 * Shows a photo-picking screen for one of four AI editing modes, opened only after an interstitial
 * ad step. `start` encodes the mode as a string extra "type" ("1" to "4"), and `SetContentView`
 * decodes it back. The screen gets a visibility flag that is driven by lifecycle events and by the
 * native banner's turn-off and turn-on callbacks. The banner is drawn only when that flag and both
 * ad flags from the shared view model are true.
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

class AiToolsSelectPhotoActivity : BaseActivity(){

    companion object {
        fun start(context: Context, type: AIHomeEditorType) {
            // The context is cast to Activity, so a non-Activity context throws here. The activity
            // is launched inside the callback, so it starts only once `forceShowAds` invokes it.
            NewChapterInterAds.forceShowAds(context as Activity) {
                context.startActivity(
                    Intent(context, AiToolsSelectPhotoActivity::class.java).apply {
                        putExtra(
                            "type", when (type) {
                                AIHomeEditorType.Enhanced -> "1"
                                AIHomeEditorType.AITransform -> "2"
                                AIHomeEditorType.RemoveBackground -> "3"
                                AIHomeEditorType.RemoveObject -> "4"
                            }
                        )
                    }
                )
            }
        }
    }

    @Composable
    override fun SetContentView() {
        val mainTabViewViewModel = this.mainTabViewViewModel
        val isShowAds by mainTabViewViewModel.isShowAds.collectAsState()
        val isShowNativeAds by mainTabViewViewModel.isShowNativeAds.collectAsState()


        // It starts true so the page shows on first composition, before any ON_RESUME arrives. It
        // is plain `remember`, so it resets to true if the activity is recreated.
        var shouldShowPage by remember { mutableStateOf(true) }

        val lifecycleOwner = LocalLifecycleOwner.current
        val lifecycle = lifecycleOwner.lifecycle

        // Page content is shown only while the activity is between resume and stop
        DisposableEffect(lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    shouldShowPage = true
                    Log.e("LifecycleEventObserver", "ON_RESUME")
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    shouldShowPage = false
                    Log.e("LifecycleEventObserver", "ON_STOP")
                }
            }
            lifecycle.addObserver(observer)
            // Removing the observer when the effect leaves composition stops lifecycle events from
            // updating state that is no longer shown.
            onDispose {
                lifecycle.removeObserver(observer)
            }
        }

        // For example, "3" gives RemoveBackground, while a missing extra becomes "1" and an
        // unknown value such as "7" hits `else`, both yielding Enhanced.
        val type = when (intent.getStringExtra("type") ?: "1") {
            "1" -> AIHomeEditorType.Enhanced
            "2" -> AIHomeEditorType.AITransform
            "3" -> AIHomeEditorType.RemoveBackground
            "4" -> AIHomeEditorType.RemoveObject
            else -> AIHomeEditorType.Enhanced
        }
        Box(Modifier) {
            AIHomeEditorSelectPhotoScreen2(
                mainTabViewViewModel,
                type = type,
                flag = shouldShowPage
            )
            // The turn-off callback clears `shouldShowPage`, which hides this banner and also
            // passes `flag = false` to the screen.
            if (shouldShowPage && isShowAds && isShowNativeAds) {
                NewChapterNativeBannerCollapseView(
                    mainTabViewViewModel,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onClickTurnOffAds = {
                        shouldShowPage = false
                    },
                    onClickTurnOnAds = {
                        shouldShowPage = true
                    }
                )
            }
        }
    }
}
