/*
 * Hosts the background-removal crop screen with a collapsible native banner ad overlaid at the
 * bottom. start shows an interstitial ad first and launches the activity only from its callback,
 * passing the image uri and a drawable id as string extras. SetContentView reads those extras back
 * and passes them to RemoveBackgroundCropPhotoScreen. It tracks resume and stop in flagResume, and
 * shows the banner only while flagResume is set, both ad flags from mainTabViewViewModel are true
 * and recentViewModel is not requesting.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removebackground.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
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
import com.example.aiphotoenhancer.boostart.ui.screen.removebackground.RemoveBackgroundCropPhotoScreen
import com.example.aiphotoenhancer.boostart.R

class RemoveBackgroundCropPhotoActivity : BaseActivity() {

    @Composable
    override fun SetContentView() {

        val isShowAds = mainTabViewViewModel.isShowAds.collectAsState()

        val isShowNativeAds = mainTabViewViewModel.isShowNativeAds.collectAsState()

        // Starts true so the banner can appear on first composition; both the lifecycle observer
        // and the banner's turn-off and turn-on callbacks write it.
        var flagResume = remember { mutableStateOf(true) };
        val isRequesting by recentViewModel.isRequesting.collectAsState()

        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Keyed on lifecycle so the observer is registered again if the owner changes, and removed
        // in onDispose so it does not outlive the composition.
        DisposableEffect(lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    flagResume.value = true
                    Log.e("LifecycleEventObserver", "ON_RESUME")
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    flagResume.value = false
                    Log.e("LifecycleEventObserver", "ON_STOP")
                }
            }
            lifecycle.addObserver(observer)
            onDispose {
                lifecycle.removeObserver(observer)
            }
        }


        // The id travels as a string; an absent extra falls back to bg_ai_image_to_image, any
        // other value is parsed back to an Int resource id.
        val idBitMapTemplate = intent.getStringExtra("idBitMapTemplate") ?: ""
        val bitmapTemplate =
            if (idBitMapTemplate != "") idBitMapTemplate.toInt() else R.drawable.bg_ai_image_to_image
        val uri = intent.getStringExtra("uri")

        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            RemoveBackgroundCropPhotoScreen(
                mainTabViewViewModel = mainTabViewViewModel,
                newChapterRecentWallpaperViewModel = recentViewModel,
                originImage = uri,
                newChapterImageDrawable = bitmapTemplate
            )
            if (flagResume.value) {
                // All three must hold, e.g. while isRequesting is true the banner is dropped even
                // with both ad flags on.
                if (isShowAds.value && isShowNativeAds.value && !isRequesting) NewChapterNativeBannerCollapseView(
                    mainTabViewViewModel, Modifier.align(
                        Alignment.BottomCenter
                    ),
                    onClickTurnOffAds = { flagResume.value = false },
                    onClickTurnOnAds = { flagResume.value = true }
                )
            }
        }



    }

    companion object{
        fun start(context: Context, uri: String, idBitMapTemplate: Int):Unit{
            // context is cast to Activity, so callers must pass an Activity; the Intent is built
            // and started only inside the ad callback.
            NewChapterInterAds.showAds(context as Activity, callback = {
                val intent = Intent(context, RemoveBackgroundCropPhotoActivity::class.java)
                intent.putExtra("uri",  uri)
                intent.putExtra("idBitMapTemplate", idBitMapTemplate.toString())
                context.startActivity(intent)
            })

        }
    }
}
