/*
 * Shows the gen-art result screen with a collapsible native banner ad pinned to the bottom, and is
 * launched through a call to the interstitial-ad helper. Whether the banner shows depends on one
 * Compose state flag that lifecycle events, the banner's own buttons and the screen callback all
 * write, and it only appears when that flag and both view-model ad flags are true. start passes
 * the ids as strings, and SetContentView parses them back to Int.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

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

class AIPhotoGenArtActivity : BaseActivity() {
    @Composable
    override fun SetContentView() {
        // Both ad flags come from the shared view model and recompose this content when they
        // change.
        val showAds = mainTabViewViewModel.isShowAds.collectAsState()
        val showNativeAds = mainTabViewViewModel.isShowNativeAds.collectAsState()
        val isVisible = remember { mutableStateOf(true) }
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Keyed on the lifecycle, so the observer is re-registered if the owner changes and
        // removed when this content leaves composition.
        DisposableEffect(lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    isVisible.value = true
                    Log.e("LifecycleEventObserver", "ON_RESUME")
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    isVisible.value = false
                    Log.e("LifecycleEventObserver", "ON_STOP")
                }
            }
            lifecycle.addObserver(observer)
            onDispose { lifecycle.removeObserver(observer) }
        }

        // start stores the ids with toString, so these extras are expected to hold decimal
        // integers: for example, queueID 42 travels as "42" and parses back to 42.
        val idGenArtModel = (intent.getStringExtra("idGenArtModel") ?: "").toInt()
        val queueID = (intent.getStringExtra("queueID") ?: "").toInt()
        val urlResponse = intent.getStringExtra("urlResponse")

        Box(contentAlignment = Alignment.TopStart) {
            AIPhotoGenArtScreen(
                mainTabViewViewModel,
                aiPhotoViewModel,
                recentViewModel,
                idGenArtModel,
                queueID
            ) {
                // Called by the screen to bring the banner back after it was hidden.
                isVisible.value = true
            }
            // All three flags must be true; hiding through ON_STOP or the banner's turn-off button
            // is undone on the next ON_RESUME.
            if (isVisible.value && showAds.value && showNativeAds.value) {
                NewChapterNativeBannerCollapseView(
                    mainTabViewViewModel = mainTabViewViewModel,
                    modifier = Modifier.align(alignment = Alignment.BottomCenter),
                    onClickTurnOffAds = {
                        isVisible.value = false
                    },
                    onClickTurnOnAds = {
                        isVisible.value = true
                    })
            }
        }
    }


    companion object {
        fun start(context: Context, urlResponse: String, idGenArtModel: Int, queueID: Int) {
            // The launch is handed to showAds as a callback, and context must be an Activity for
            // both casts.
            NewChapterInterAds.showAds(context as Activity) {
                (context as Activity).startActivity(
                    Intent(context, AIPhotoGenArtActivity::class.java)
                        .apply {
                            putExtra("urlResponse", urlResponse)
                            putExtra("idGenArtModel", idGenArtModel.toString())
                            putExtra("queueID", queueID.toString())
                        }
                )
            }
        }
    }
}
