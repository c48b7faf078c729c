/*
 * Shows a native ad on an onboarding language screen, following the same steps as the Language2
 * view. Only the Language3 pool and then the Language1 pool are tried, and the non-gradient
 * layouts draw the ad. An ad is taken only while none is held and is kept in remembered state. It
 * may be destroyed on leaving composition under the same color and default-ad check.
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
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeLanguage3ViewModel
import com.google.android.gms.ads.nativead.NativeAd

@Composable
fun NewChapterNativeLanguage3View(
    modifier: Modifier = Modifier,
    backgroundColorButton : Color,
    isHidePreviewCta : Boolean = false
) {
    var nativeAd by remember { mutableStateOf<NativeAd?>(null) }
    val context = LocalContext.current

    // Nothing is taken once an ad is held. If both pools are empty, nativeAd stays null and the
    // view draws nothing.
    val ad = if (nativeAd != null) null else NewChapterNativeLanguage3ViewModel.getNextAd(context) ?: NewChapterNativeLanguage1ViewModel.getNextAd(
        context
    )
    if (ad != null){
        nativeAd = ad
    }

    Log.d("DKM Android123","Language qqqqqqq Native dkm 123123 "+ nativeAd)

    // Set up once and disposed when the view leaves composition. The check then reads whatever
    // nativeAd holds at that moment.
    DisposableEffect(key1 = Unit) {
        onDispose {
            Log.d("DKM Android123","native deinit")
            // Destroy the ad on leaving, unless it is the shared default in-app ad
            if (backgroundColorButton == Color(0xFF7C32DD) && nativeAd!=NewChapterNativeDefaultInAppViewModel.nativeAds.firstOrNull()) {
                // Runs only for the one button color in the check, and only when the held ad is
                // not the first ad in the shared default in-app list.
                nativeAd?.destroy()
                Log.d("DKM Android","destroy native ads language")
                nativeAd = null
            }
        }
    }

    if (nativeAd != null) {
        nativeAd?.let { ad ->
            if (isHidePreviewCta)
            // When isHidePreviewCta is true the bottom-CTA non-gradient layout is used, otherwise
            // the top-CTA one.
            ShowNativeLanguageNoneGradientViewNativeAdCtaBottom(nativeAd!!, modifier, backgroundColorButton)
            else
            ShowNativeLanguageNoneGradientViewNativeAdCtaTop(nativeAd!!, modifier, backgroundColorButton)
        }
    }
}
