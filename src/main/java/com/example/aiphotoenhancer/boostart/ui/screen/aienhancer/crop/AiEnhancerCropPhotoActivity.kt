/*
 * Hosts a crop screen for a photo given by URI, with an optional native ad banner on top. The
 * companion start() runs the launch inside the lambda passed to NewChapterInterAds.showAds and
 * passes the URI and a template id as string extras. SetContentView reads those extras back, picks
 * the background resource and renders AIEnhancerCropPhotoScreen with the shared view models. It
 * overlays a collapsible banner whose visibility depends on view-model flags and a local toggle.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.crop

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeBannerCollapseView
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity

class AiEnhancerCropPhotoActivity : BaseActivity() {

    companion object {
        /**
         * The context must be an Activity, because it is cast both for the ad call and for
         * startActivity.
         */
        fun start(context: Context, uri: String, idBitMapTemplate: Int) {
            NewChapterInterAds.showAds(context as Activity) {
                (context as Activity).startActivity(
                    Intent(
                        context,
                        AiEnhancerCropPhotoActivity::class.java
                    ).apply {
                        putExtra(
                            "uri",
                            uri
                        )
                        // The id is stored as a String because SetContentView reads it with
                        // getStringExtra, which returns null for an Int extra.
                        putExtra(
                            "idBitMapTemplate",
                            idBitMapTemplate.toString()
                        )
                    }
                )
            }
        }
    }

    @Composable
    override fun SetContentView() {
        val isShowAds by mainTabViewViewModel.isShowAds.collectAsState()
        val enableShowNativeAds by mainTabViewViewModel.isShowNativeAds.collectAsState()
        // Starts true and is flipped only by the banner's turn-off and turn-on callbacks. Plain
        // remember keeps it across recompositions but not across activity recreation.
        var isShowNativeAds by remember { mutableStateOf(true) }
        val isProcessing by recentViewModel.isRequesting.collectAsState()
        val ctrNativeValue by mainTabViewViewModel.ctrNative.collectAsState()
        // Falls back to the default background when no template id was passed
        val id = intent.getStringExtra("idBitMapTemplate") ?: ""
        // For example, the extra "123" gives resource id 123, while a missing extra becomes "" and
        // selects the default drawable.
        val backgroundTemplate = if (id != "") {
            id.toInt()
        } else R.drawable.bg_ai_image_to_image
        val uri = intent.getStringExtra("uri")

        Box(contentAlignment = Alignment.TopStart) {
            AIEnhancerCropPhotoScreen(
                mainTabViewViewModel,
                recentViewModel,
                uri,
                backgroundTemplate,
            )

            // The banner needs all four flags in its favour, so it is hidden while recentViewModel
            // is requesting.
            if (isShowNativeAds && isShowAds && enableShowNativeAds && !isProcessing) {
                NewChapterNativeBannerCollapseView(
                    mainTabViewViewModel = mainTabViewViewModel,
                    modifier = Modifier.align(alignment = Alignment.BottomCenter),
                    clickRate = ctrNativeValue.cropEnhance ?: 1,
                    onClickTurnOffAds = {
                        isShowNativeAds = false
                    },
                    onClickTurnOnAds = {
                        isShowNativeAds = true
                    },
                )
            }
        }
    }
}
