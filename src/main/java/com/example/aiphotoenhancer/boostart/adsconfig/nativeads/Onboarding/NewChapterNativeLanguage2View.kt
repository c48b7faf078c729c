/*
 * Shows one native ad on an onboarding language screen, taking it from shared ad pools while none
 * is held and keeping it in remembered state across recompositions. One of two layouts draws the
 * ad, chosen by isHidePreviewCta. On leaving composition the ad may be destroyed, except when it
 * is the shared default ad. Nothing is drawn while every pool is empty.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads.Onboarding

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeDefaultInAppViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeLanguage1ViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeLanguage2ViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeLanguage3ViewModel
import com.google.android.gms.ads.nativead.NativeAd

@Composable
fun NewChapterNativeLanguage2View(
    modifier: Modifier = Modifier,
    backgroundColorButton : Color,
    isHidePreviewCta : Boolean = false
) {
    // Kept in State so the onDispose lambda reads the ad held when it runs, not the value from the
    // first composition.
    var nativeAd by remember { mutableStateOf<NativeAd?>(null) }
    val context = LocalContext.current

    // Pools are tried in the order Language2, Language1, Language3. This runs on every
    // recomposition, but only takes an ad from the pools while none is held.
    val ad = if (nativeAd != null) null else NewChapterNativeLanguage2ViewModel.getNextAd(context) ?:
    NewChapterNativeLanguage1ViewModel.getNextAd(context) ?:
    NewChapterNativeLanguage3ViewModel.getNextAd(context)
    // Writing this state during composition triggers another recomposition. On that pass nativeAd
    // is non-null, so no second ad is taken.
    if (ad != null){
        nativeAd = ad
    }

    Log.d("DKM Android123","Language qqqqqqq Native dkm 123123 "+ nativeAd)

    // Keyed on Unit, so the effect is set up once. It is disposed only when the view leaves
    // composition, not when its parameters change.
    DisposableEffect(key1 = Unit) {
        onDispose {
            Log.d("DKM Android123","native deinit")

            // Destroy the ad on leaving, unless it is the shared default in-app ad
            if (backgroundColorButton == Color(0xFF7C32DD) && nativeAd!=NewChapterNativeDefaultInAppViewModel.nativeAds.firstOrNull()) {
                // Reached only when backgroundColorButton equals the one color in the check. With
                // any other color the ad is neither destroyed nor cleared here.
                nativeAd?.destroy()
                Log.d("DKM Android","destroy native ads language")
                nativeAd = null
            }
        }
    }

    if (nativeAd != null) {
        if (isHidePreviewCta)
            // The !! holds because the enclosing check read nativeAd as non-null in this same
            // composition.
            ShowNativeLanguageViewNativeAdCtaBottom(nativeAd!!, modifier, backgroundColorButton)
        else
            ShowNativeLanguageViewNativeAdCtaTop(nativeAd!!, modifier, backgroundColorButton)
    }
}
