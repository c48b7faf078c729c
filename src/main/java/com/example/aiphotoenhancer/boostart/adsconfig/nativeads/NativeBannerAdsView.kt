/*
 * Shows one native ad as a fixed-height banner, taking it from one of two shared ad pools.
 * NativeBannerAdsView gets the ad and keeps it in remembered state, then destroys it when the
 * banner leaves composition. ShowNativeBannerAds draws the ad's icon, headline, body and
 * call-to-action inside the native ad wrapper views. Nothing is drawn until one of the pools
 * returns an ad.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.aiphotoenhancer.boostart.createNebulaGlowBrush
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterMultipleInterNativeAdsViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeDefaultInAppViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The default modifier draws a 2.3dp gradient border with 16dp rounded corners. A caller that
 * passes its own modifier replaces this whole chain, so the border goes away unless the caller
 * adds it again.
 */
@Composable
fun NativeBannerAdsView(
    modifier: Modifier =  Modifier.border(
        width = 2.3.dp,
        brush = createNebulaGlowBrush(),
        shape = RoundedCornerShape(16.dp)
    )
    ) {
    // Remembered across recompositions, so once an ad is stored here the pools are not asked again
    // for as long as this call stays in composition.
    val nativeAdState = remember { mutableStateOf<NativeAd?>(null) }
    val context = LocalContext.current

    // Prefer the interstitial-native pool, fall back to the default in-app pool
    if (nativeAdState.value == null) {
        // The pools are asked during composition itself, not inside an effect, so every
        // recomposition that runs while the state is still null asks them again.
        var fetchedAd: NativeAd? = NewChapterMultipleInterNativeAdsViewModel.getNextAd(context)
        if (fetchedAd == null) {
            fetchedAd = NewChapterNativeDefaultInAppViewModel.getNextAd(context)
        }
        // A null result from both pools leaves the state empty until the next composition.
        if (fetchedAd != null) {
            nativeAdState.value = fetchedAd
        }
    }

    // Keyed on Unit, so onDispose runs only when this composable leaves composition, not on each
    // recomposition.
    DisposableEffect(Unit) {
        onDispose {
            // Leaving composition destroys and drops the ad, unless it is the shared default
            // in-app ad.
            if (nativeAdState.value != NewChapterNativeDefaultInAppViewModel.nativeAds.firstOrNull()) {
                // runCatching swallows any exception thrown by destroy(), so clearing the state
                // still happens.
                runCatching { nativeAdState.value?.destroy() }
                nativeAdState.value = null
            }
        }
    }
    // Writing to the state above triggers recomposition, so the banner shows up as soon as an ad
    // is stored.
    nativeAdState.value?.let {
        ShowNativeBannerAds(nativeAd = it, modifier = modifier)
    }
}

/**
 * Lays out the ad in a 60dp-high box. The caller's modifier goes first, followed by full width and
 * a nearly transparent white background.
 */
@Composable
fun ShowNativeBannerAds(nativeAd: NativeAd?, modifier: Modifier) {

    Box(modifier = modifier
        .fillMaxWidth()
        .background(Color(0x03FFFFFF))
        .height(60.dp)
    ) {
            // When the ad is null, only the empty 60dp box is drawn.
            if (nativeAd != null) {
                NativeAdView(nativeAd = nativeAd) {
                   Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
                       modifier = Modifier.padding(horizontal = 8.dp).padding( top = 8.dp)
                   ) {
                       Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                           Spacer(modifier = Modifier.width(8.dp))

                           // Each asset is optional. When the icon is missing, its view is skipped
                           // and the two 8dp spacers end up next to each other.
                           nativeAd.icon?.let { icon ->
                               NativeAdIconView(modifier = Modifier.size(42.dp)) {
                                   NativeAdIconContent(icon = icon)
                               }
                           }

                           Spacer(modifier = Modifier.width(8.dp))
                           // weight(1f) gives the text column all the width that is left, so the
                           // call-to-action keeps its fixed width at the end of the row.
                           Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
                               modifier = Modifier
                                   .weight(1f)

                           ) {
                               Row(verticalAlignment = Alignment.Top,
                                   horizontalArrangement = Arrangement.Start,
                                   modifier = Modifier) {
                                   AdPurple()
                                   Spacer(modifier = Modifier.width(8.dp))
                                   // The headline follows the AdPurple marker on the same row, and
                                   // the row is skipped when the ad has no headline.
                                   nativeAd.headline?.let { headline ->
                                       NativeAdHeadlineView {
                                           NativeAdHeadlineContent(headline = headline)
                                       }
                                   }
                               }

                               Spacer(modifier = Modifier.height(4.dp))
                               // The body is cut to a single line to fit inside the 60dp box.
                               nativeAd.body?.let { body ->
                                   Text(
                                       modifier = Modifier
                                           .padding(end = 4.dp).padding(top = 2.dp),
                                       text = body,
                                       maxLines = 1,
                                       style = TextStyle(
                                           color = Color.Black,
                                           fontSize = 10.sp,
                                           fontWeight = FontWeight(400),
                                           fontFamily = poppinsFontFamily
                                       )
                                   )
                               }
                           }

                           // Call to Action
                           nativeAd.callToAction?.let { cta ->
                               NativeAdCallToActionView(
                                   modifier = Modifier
                                       .padding(top = 4.dp)
                                       .width(110.dp)
                                       .padding(horizontal = 12.dp)
                                       .clip(shape = RoundedCornerShape(12.dp))
                                       .adsButtonBackground()
                                       .height(34.dp)) {
                                   // In the modifier above, the width of 110dp is set before the
                                   // 12dp horizontal padding. The clip and background therefore
                                   // cover only the inner 110 − 24 = 86dp, and the height of 34dp
                                   // is applied after them.
                                   NativeAdCallToActionContent(cta =cta)
                               }
                           }
                       }
                }
                }
            }

    }
}
