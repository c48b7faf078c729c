/*
 * Shows one adaptive anchored AdView on the collapsible banner unit inside Compose and reports its
 * measured height to the caller. The view is sized to the screen width at creation. It is created,
 * configured and starts loading once per composition, and it is destroyed when it leaves the
 * composition.
 */
package com.example.aiphotoenhancer.boostart.adsconfig

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/**
 * A banner on the collapsible banner unit, as wide as the screen; heightListener gets its height in
 * pixels each time it changes. Nothing is shown for VIP users.
 */
@Composable
fun NewChapterAdsViewCollaspe(heightListener: (Int) -> Unit) {
    val context = LocalContext.current
    if (NewChapterSharedPrefsHelper.getInstance(context).vipActive) return
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // remember keeps one AdView across recompositions, so only one ad is requested, and a later
    // change in screen width does not resize it.
    val adView = remember {
        AdView(context).apply {
            adUnitId = NewChapterIDAdsConfig.bannerCollapID
            setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, screenWidthDp))
            loadAd(AdRequest.Builder().build())
        }
    }
    // Keyed on the same AdView, so destroy runs once, when this composable leaves the composition.
    DisposableEffect(adView) {
        onDispose { adView.destroy() }
    }
    AndroidView(
        factory = { adView },
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { heightListener(it.height) }
    )
}
