/*
 * Shows the AI transform preview screen, with an optional native ad banner over its bottom edge.
 * The companion `start` runs the interstitial ad first and only opens this screen from its
 * callback, passing three string extras. `SetContentView` reads those extras back, URL-decodes and
 * converts the paths to files, parses the URIs, and hands them with the base class's view models
 * to `AiTransformPreviewView`. The banner appears only while a local visibility flag and both ad
 * flags from `mainTabViewViewModel` are true.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeBannerCollapseView
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view.AiTransformPreviewView
import com.example.aiphotoenhancer.boostart.utils.extension.parseUris
import com.example.aiphotoenhancer.boostart.utils.extension.toFileList
import java.net.URLDecoder

class AiTransformPreviewActivity : BaseActivity() {

    companion object {
        fun start(
            context: Context,
            selectedUris: String?, selectedTemplateId: String, paths: String
        ) {
            // `context` must be an Activity, because the cast throws otherwise; the new screen
            // opens only when the ad flow invokes this callback.
            NewChapterInterAds.showAds(context as Activity) {
                val activity = context as Activity
                val intent = Intent(context, AiTransformPreviewActivity::class.java).apply {
                    putExtra("selectedUris", selectedUris)
                    putExtra("selectedTemplateId", selectedTemplateId)
                    // `paths` is URL-decoded on arrival, so callers pass it in encoded form.
                    putExtra("paths", paths)
                }
                activity.startActivity(intent)
            }
        }
    }

    @Composable
    override fun SetContentView() {

        val showAds = mainTabViewViewModel.isShowAds.collectAsState()
        val showNativeAds = mainTabViewViewModel.isShowNativeAds.collectAsState()

        // The flag survives recomposition but not recreation of the activity, and starts visible.
        val bannerVisible = remember { mutableStateOf(true) }
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Show the banner again on resume and hide it once the screen is stopped
        DisposableEffect(lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (event === Lifecycle.Event.ON_RESUME) {
                    bannerVisible.value = true
                    Log.e("LifecycleEventObserver", "ON_RESUME")
                }
                if (event === Lifecycle.Event.ON_STOP) {
                    bannerVisible.value = false
                    Log.e("LifecycleEventObserver", "ON_STOP")
                }
            }
            lifecycle.addObserver(observer)
            // Removing the observer here keeps it from outliving the composition, and from being
            // registered twice when `lifecycle` changes.
            onDispose {
                lifecycle.removeObserver(observer)
            }
        }


        val selectedUris = intent.getStringExtra("selectedUris")
        // A missing template id becomes an empty string instead of null.
        val selectedTemplateId = intent.getStringExtra("selectedTemplateId") ?: ""
        // A missing extra decodes as an empty string; decoding also turns any `+` into a space.
        val paths = URLDecoder.decode(intent.getStringExtra("paths") ?: "", "UTF-8")
        val imageFileList = paths.toFileList()
        val parsedUriList = parseUris(selectedUris)


        // Children stack in order, so the banner is drawn over the preview at the bottom.
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {

            AiTransformPreviewView(
                mainTabViewViewModel = mainTabViewViewModel,
                transformViewModel = transformViewModel,
                uris = parsedUriList,
                templateId = selectedTemplateId,
                newChapterRecentWallpaperViewModel = recentViewModel,
                files = imageFileList
            )
            // After ON_STOP or a tap on turn-off, the banner stays hidden until the next
            // ON_RESUME, even when both ad flags are true.
            if (bannerVisible.value && showAds.value && showNativeAds.value) {
                NewChapterNativeBannerCollapseView(
                    mainTabViewViewModel = mainTabViewViewModel,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onClickTurnOffAds = { bannerVisible.value = false },
                    onClickTurnOnAds = { bannerVisible.value = true }
                )
            }

        }


    }
}
