/*
 * Shows an AI-tool photo-selection screen for the art model and preview image passed in through
 * the launching Intent, with a collapsible native ad banner pinned over its bottom edge. The
 * companion start method shows an interstitial ad first and only launches this activity from that
 * ad's callback. One remembered flag links the banner's off and on buttons to the screen below,
 * which receives the same flag.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeBannerCollapseView
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity

class AISelectPhotoActivity : BaseActivity() {
    @Composable
    override fun SetContentView() {
        val isShowAds = mainTabViewViewModel.isShowAds.collectAsState()
        val isShowNativeAds = mainTabViewViewModel.isShowNativeAds.collectAsState()
        // Starts true, so the banner shows on first composition; remember keeps it across
        // recompositions but not across activity recreation.
        val isBannerVisible = remember { mutableStateOf(true) }
        // A missing extra falls back to "1", so the model id becomes 1; any value given must parse
        // as an integer for toInt to succeed.
        val idGenArtModel = intent.getStringExtra("idGenArtModel") ?: "1"
        val idGenArtModelInt = idGenArtModel.toInt()

        val previewUrl = intent.getStringExtra("previewUrl") ?: ""

        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            AISelectPhotoScreen2(
                mainTabViewViewModel,
                idGenArtModelInt,
                previewUrl,
                isBannerVisible.value,
            )

            // All three flags must be true, so hiding the banner by its own button or by either
            // view-model flag removes it.
            if (isBannerVisible.value && isShowAds.value && isShowNativeAds.value) {
                NewChapterNativeBannerCollapseView(
                    mainTabViewViewModel = mainTabViewViewModel,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    onClickTurnOffAds = { isBannerVisible.value = false },
                    onClickTurnOnAds = { isBannerVisible.value = true }
                )
            }
        }
    }

    companion object {
        fun start(context: Context, idGenArtModel: String, previewUrl: String) {
            // The caller must pass an Activity, since the context is cast to one, and the Intent
            // is built and started only inside the ad callback.
            NewChapterInterAds.forceShowAds(context as Activity) {
                val intent = Intent(context, AISelectPhotoActivity::class.java)
                intent.putExtra("idGenArtModel", idGenArtModel)
                intent.putExtra("previewUrl", previewUrl)
                context.startActivity(intent)
            }
        }
    }
}
