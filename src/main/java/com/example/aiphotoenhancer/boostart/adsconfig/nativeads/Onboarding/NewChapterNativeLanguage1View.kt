package com.example.aiphotoenhancer.boostart.adsconfig.nativeads.Onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeLanguage1ViewModel
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The language screen's native ad before a language is picked: an ad of the Language1 pool on a
 * plain button of native1bgColor, the call to action at the bottom when isHidePreviewCta.
 */
@Composable
fun NewChapterNativeLanguage1View(
    modifier: Modifier = Modifier,
    native1bgColor: Color,
    isHidePreviewCta: Boolean = false
) {
    var nativeAd by remember { mutableStateOf<NativeAd?>(null) }
    val context = LocalContext.current

    // A null result keeps the ad already held.
    if (nativeAd == null) NewChapterNativeLanguage1ViewModel.getNextAd(context)?.let { nativeAd = it }

    // The ad was taken from the pool, so it is destroyed when the view leaves.
    DisposableEffect(Unit) {
        val deinit = NativeDeinitEffect()
        onDispose {
            deinit.dispose()
            nativeAd?.destroy()
            nativeAd = null
        }
    }

    nativeAd?.let {
        if (isHidePreviewCta)
            ShowNativeLanguageNoneGradientViewNativeAdCtaBottom(it, modifier, native1bgColor)
        else
            ShowNativeLanguageNoneGradientViewNativeAdCtaTop(it, modifier, native1bgColor)
    }
}
