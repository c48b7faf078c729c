/*
 * Shows one native ad as a fixed-height bordered card below a download screen. The outer
 * composable takes a single ad from the multiple-ads source, or from the default in-app source
 * when that yields none. It keeps the ad in remembered state and releases it when the view leaves
 * the composition. The second composable lays out the media, headline, body, call-to-action and
 * AdPurple badge inside NativeAdView.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterMultipleNativeAdsViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeDefaultInAppViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.google.android.gms.ads.nativead.NativeAd

@Composable
fun NewChapterNativeAdsDownloadBottomView(modifier: Modifier = Modifier) {
    // Holds the ad across recompositions. Once it is non-null it is never replaced while the view
    // stays composed, so each appearance of the view shows a single ad.
    val nativeAd = remember { mutableStateOf<NativeAd?>(null) }
    val context = LocalContext.current

    val isAdDestroyed = remember { mutableStateOf(false) }

    // Called on every recomposition, but asks the sources only while no ad is held. The default
    // in-app source is used only when the multiple-ads source returns null.
    val cachedAd = if (nativeAd.value != null) null else NewChapterMultipleNativeAdsViewModel.getNextAd(context)
        ?: NewChapterNativeDefaultInAppViewModel.getNextAd(context)

    // Writing state during composition schedules one more recomposition. On that pass
    // nativeAd.value is already set, so no source is asked again and cachedAd is null.
    if (cachedAd != null) nativeAd.value = cachedAd

    // Keyed on Unit, so onDispose runs once, when the view leaves the composition. It does not run
    // on recomposition or when the ad value changes.
    DisposableEffect(Unit) {
        onDispose {
            // Release the shown ad when this view leaves the composition, unless it is the shared
            // default in-app ad
            if (nativeAd.value != NewChapterNativeDefaultInAppViewModel.nativeAds.firstOrNull()) nativeAd.value?.destroy()
            // Cleared after the destroy check, so the comparison above still sees the ad that was
            // shown.
            nativeAd.value = null
            isAdDestroyed.value = true
        }
    }

    // When neither source returns an ad, nothing is drawn and the view takes no space.
    nativeAd.value?.let { ad ->
        showNativeAdsDownloadBottomView(ad, modifier)
    }
}

@Composable
fun showNativeAdsDownloadBottomView(
    nativeAd: NativeAd?,
    modifier: Modifier,
) {
    val context = LocalContext.current
    // The 172dp height fits the content exactly: media top padding 8 plus media height 120 gives
    // 128, and button top padding 4 plus button height 40 gives 44. The border and background use
    // the same 12dp corner shape.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .border(0.8.dp, Color.Black.copy(alpha = 0.2f), RoundedCornerShape(12.dp))
            .background(Color.White.copy(alpha = 0.10f), RoundedCornerShape(12.dp))
            .height(172.dp)
    ) {
        // With a null ad, only the empty bordered box is drawn.
        nativeAd?.let { ad ->

            NativeAdView(nativeAd = ad) {

                Box {
                    Column {
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // The media view and the text column both have weight 144f, so they
                            // split the row width evenly. If there is no media content, the text
                            // column fills the whole row.
                            ad.mediaContent?.let {
                                NativeAdMediaView(
                                    Modifier
                                        .weight(144f)
                                        .padding(top = 8.dp)
                                        .height(120.dp),
                                    it,
                                    ad
                                )
                            }
                            Column(
                                modifier = Modifier
                                    .weight(144f)
                                    .padding(top = 8.dp, start = 8.dp, end = 8.dp)
                            ) {
                                ad.headline?.let {
                                    NativeAdHeadlineView {
                                        Text(text = it)
                                    }
                                    // The body is nested inside the headline's let, so it is shown
                                    // only when the headline is also present.
                                    ad.body?.let {
                                        Text(
                                            text = it, style = TextStyle(
                                                color = Color.Black.copy(alpha = 0.8f),
                                                fontSize = 10.sp,
                                                fontWeight = FontWeight(500),
                                                fontFamily = poppinsFontFamily,
                                                lineHeight = 13.2.sp,
                                            )
                                        )
                                    }
                                }
                            }
                        }

                        // No button is drawn when the ad has no call-to-action. The horizontal
                        // padding comes before adsButtonBackground, so the button is inset 8dp
                        // from each side.
                        ad.callToAction?.let { cta ->
                            NativeAdCallToActionView(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(top = 4.dp)
                                    .padding(horizontal = 8.dp)
                                    .adsButtonBackground()
                                    .height(40.dp)
                            ) {
                                Text(text = cta)
                            }
                        }
                    }

                    // Placed last in the Box, so it is drawn over the ad content at the Box's
                    // default top-start position.
                    AdPurple(
                        modifier = Modifier
                            .size(22.dp)
                            .background(Color(0xFFF75555), RoundedCornerShape(topStart = 4.dp))
                    )
                }
            }
        }
    }
}
