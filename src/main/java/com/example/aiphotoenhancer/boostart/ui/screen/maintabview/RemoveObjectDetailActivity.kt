/*
 * Hosts the remove-object detail screen in a Compose activity, with an optional collapsible native
 * banner pinned to the bottom. Callers go through start, which shows an interstitial ad and
 * launches the activity inside that ad's callback, passing the image uri and a template resource
 * id as string extras. SetContentView reads those extras back and hands them, with the two view
 * models, to RemoveObjectDetailScreen. The banner appears only while three view model flags and a
 * local visibility flag all allow it.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.maintabview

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
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeBannerCollapseView
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity
import com.example.aiphotoenhancer.boostart.ui.screen.removeobject.RemoveObjectDetailScreen

class RemoveObjectDetailActivity : BaseActivity() {
    @Composable
    override fun SetContentView() {
        val isShowAds by mainTabViewViewModel.isShowAds.collectAsState()
        val isShowNativeAds by mainTabViewViewModel.isShowNativeAds.collectAsState()
        // The lifecycle observer and the banner's own buttons both toggle this flag; remember
        // keeps it across recompositions, but it starts as true on each new composition.
        var isBannerVisible by remember { mutableStateOf(true) }
        val isRequestingIAP by recentViewModel.isRequesting.collectAsState()


        // Show the banner again on resume and hide it once the activity is stopped
        DisposableEffect(lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    isBannerVisible = true
                    Log.e("LifecycleEventObserver", "ON_RESUME")
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    isBannerVisible = false
                    Log.e("LifecycleEventObserver", "ON_STOP")
                }
            }
            lifecycle.addObserver(observer)
            // Removing the observer on dispose keeps it from outliving the composition or being
            // registered twice when lifecycle changes.
            onDispose { lifecycle.removeObserver(observer) }
        }
        val resultIntent = intent
        // A missing extra becomes an empty string, so the next line falls back to the default
        // drawable.
        val idBitMapTemplate = resultIntent.getStringExtra("idBitMapTemplate") ?: ""
        // A non-empty value is parsed back to the Int that start wrote, so "12" becomes 12.
        val idBitmap = if (idBitMapTemplate != "") idBitMapTemplate.toInt() else R.drawable.bg_ai_image_to_image

        // This is null if the extra is absent, and it is passed to the screen unchanged.
        val imageUri = resultIntent.getStringExtra("uri")


        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            RemoveObjectDetailScreen(
                mainTabViewViewModel,
                recentViewModel,
                imageUri,
                idBitmap
            )
            // All four conditions must hold, so the banner stays hidden while an in-app purchase
            // request is running, even when ads are enabled.
            if (isBannerVisible && isShowAds && isShowNativeAds && !isRequestingIAP) {
                NewChapterNativeBannerCollapseView(
                    mainTabViewViewModel = mainTabViewViewModel,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onClickTurnOffAds = {
                        isBannerVisible = false
                    },
                    onClickTurnOnAds = {
                        isBannerVisible = true
                    }
                )
            }
        }
    }

    companion object {
        fun start(
            context: Context,
            uri: String,
            idBitMapTemplate: Int,
        ) {
            // The cast requires context to be an Activity, and the launch below runs only from the
            // callback given to showAds.
            NewChapterInterAds.showAds(context as Activity) {
                val activity = context as Activity
                val intent = Intent(context, RemoveObjectDetailActivity::class.java).apply {
                    putExtra("uri", uri)
                    // The id is stored as a string, so SetContentView reads it with getStringExtra
                    // and parses it back.
                    putExtra("idBitMapTemplate", idBitMapTemplate.toString())
                }
                activity.startActivity(intent)
            }
        }
    }
}
