/*
 * Opens a photo crop screen behind an interstitial ad. The launcher packs the source URI, preview
 * URL, two numeric ids and a flag into string extras, and the activity parses them back when it
 * composes. The composable passes these values to AICropPhotoScreen and lays a collapsible native
 * banner over the bottom of the screen. The banner shows only while a local visibility flag, two
 * ad settings from mainTabViewViewModel and a not-requesting state from recentViewModel all allow
 * it.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.crop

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
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeBannerCollapseView
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity

class AICropPhotoActivity : BaseActivity() {

    companion object {
        fun start(
            context: Context,
            uri: String?,
            previewUrl: String,
            idGenArtModel: String,
            idBitMapTemplate: Int,
            isFromResultGenArt: Boolean
        ) {
            // Casting context to Activity throws ClassCastException for a non-activity context.
            // The activity starts only inside the ad's completion callback, so navigation waits
            // until the ad flow finishes.
            NewChapterInterAds.showAds(context as Activity) {
                context.startActivity(
                    Intent(context, AICropPhotoActivity::class.java).apply {
                        putExtra("uri", uri)
                        putExtra("previewUrl", previewUrl)
                        putExtra("idGenArtModel", idGenArtModel)
                        // The Int and the Boolean travel as strings ("1" or "0") and are parsed
                        // back in SetContentView, so both sides must keep this encoding.
                        putExtra("idBitMapTemplate", idBitMapTemplate.toString())
                        putExtra("isFromResultGenArt", if (isFromResultGenArt) "1" else "0")
                    })
            }
        }
    }

    @Composable
    override fun SetContentView() {
        val showAds = mainTabViewViewModel.isShowAds.collectAsState()
        val showNativeAds = mainTabViewViewModel.isShowNativeAds.collectAsState()
        val nativeBannerVisible = remember { mutableStateOf(true) }

        val isRequesting = recentViewModel.isRequesting.collectAsState()

        val ctrNative = mainTabViewViewModel.ctrNative.collectAsState()

        val lifecycleOwner = LocalLifecycleOwner.current

        // Hide the native banner while the screen is stopped and show it again on resume
        DisposableEffect(lifecycleOwner.lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    nativeBannerVisible.value = true
                    Log.e("LifecycleEventObserver", "ON_RESUME")
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    nativeBannerVisible.value = false
                    Log.e("LifecycleEventObserver", "ON_STOP")
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            // Removing the observer on dispose stops a stale observer from writing to the flag
            // after the composable leaves or the lifecycle owner changes.
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        val idGenArtModel = intent.getStringExtra("idGenArtModel") ?: ""

        // An empty or missing extra falls back to 38, and a non-numeric string makes toInt throw
        // NumberFormatException.
        val id = if (idGenArtModel.isNotEmpty()) idGenArtModel.toInt() else 38

        Log.d("DKM Android", "")

        val idBitMapTemplate = intent.getStringExtra("idBitMapTemplate") ?: ""

        // This follows the same parsing rule, but a missing value falls back to the
        // bg_ai_image_to_image drawable resource id, which is then passed on as idGenArtImg.
        val id2 = if (idBitMapTemplate.isNotEmpty()) idBitMapTemplate.toInt() else R.drawable.bg_ai_image_to_image

        val uri = intent.getStringExtra("uri")

        // Any value other than "1", including a missing extra, reads as false.
        val isFromResultGenArt = intent.getStringExtra("isFromResultGenArt") == "1"

        val previewUrl = intent.getStringExtra("previewUrl") ?: ""

        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            AICropPhotoScreen(
                mainTabViewViewModel = mainTabViewViewModel,
                newChapterRecentWallpaperViewModel = recentViewModel,
                url = uri,
                previewUrl = previewUrl,
                idGenArtModel = id,
                idGenArtImg = id2,
                isFromResultGenArt = isFromResultGenArt,
            ) {
                // When the screen calls its trailing callback, the banner is turned back on,
                // undoing an earlier close or ON_STOP.
                nativeBannerVisible.value = true
            }

            // Take the case where ON_STOP or the close button sets the flag to false. The banner
            // then leaves composition until ON_RESUME or the screen callback sets it true, and
            // even then it shows only if the ad settings allow it and no request is running.
            if (nativeBannerVisible.value && showAds.value && showNativeAds.value && !isRequesting.value) {
                // clickRate falls back to 1 when ctrNative has no cropGenArt value.
                NewChapterNativeBannerCollapseView(
                    mainTabViewViewModel = mainTabViewViewModel,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    clickRate = ctrNative.value.cropGenArt ?: 1,
                    onClickTurnOffAds = {
                        nativeBannerVisible.value = false
                    }) {
                }
            }
        }
    }
}
