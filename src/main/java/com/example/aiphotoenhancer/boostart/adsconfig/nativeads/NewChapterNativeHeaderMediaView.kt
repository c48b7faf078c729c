/*
 * Shows one native ad in a fixed-height, bordered header card inside Compose. The outer composable
 * fetches an ad once from one of two ad pools and keeps it in remembered state. When it leaves
 * composition, it either destroys that ad or keeps it, and it always delegates drawing to
 * ShowNativeHeaderMediaAd. That renderer stacks a headline, a media view and a call-to-action, and
 * skips each part the ad does not supply.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import android.util.Log
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterMultipleNativeAdsViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeDefaultInAppViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.google.android.gms.ads.nativead.NativeAd

@Composable
fun NewChapterNativeHeaderMediaView(
    modifier: Modifier = Modifier,
    color: Color,
) {
    val context = LocalContext.current

    // Holds the ad across recompositions. Because it is remembered, a fetched ad stays bound to
    // this call site until dispose clears it.
    val nativeAdState = remember { mutableStateOf<NativeAd?>(null) }

    val isDisposed = remember { mutableStateOf(false) }
    // The pools are asked only while no ad is held, so a recomposition never swaps in a different
    // ad. The default in-app pool is tried only when the multiple-ads pool returns null.
    if (nativeAdState.value == null) {
        val nativeAd = NewChapterMultipleNativeAdsViewModel.getNextAd(context)
            ?: NewChapterNativeDefaultInAppViewModel.getNextAd(context)
        // A null result keeps the slot empty, and the pools are asked again on the next
        // recomposition.
        if (nativeAd != null) {
            nativeAdState.value = nativeAd
        }
    }
    // Keyed on Unit, so the effect is set up once when the view enters composition, and its
    // onDispose runs once when the view leaves.
    DisposableEffect(Unit) {
        onDispose {
            Log.d("DKM Android123", "native deinit")
            isDisposed.value = true
            // An ad equal to the first entry of the default in-app list is left alive and stays in
            // state; any other held ad is destroyed and the slot cleared. If nothing is held and
            // that list is empty, both sides are null and the branch is skipped.
            if (nativeAdState.value != NewChapterNativeDefaultInAppViewModel.nativeAds.firstOrNull()) {
                // The safe call makes this a no-op when no ad was ever obtained.
                nativeAdState.value?.destroy()
                nativeAdState.value = null
            }
        }
    }
    // Receives null until a pool yields an ad, and it draws only the empty bordered card in that
    // case.
    ShowNativeHeaderMediaAd(
        nativeAd = nativeAdState.value,
        modifier = modifier,
        color = color
    )
}

/**
 * Draws the card for a given ad. Its layout depends only on which of the headline, media content
 * and call-to-action assets are non-null.
 */
@Composable
fun ShowNativeHeaderMediaAd(nativeAd: NativeAd?, modifier: Modifier, color: Color) {
    val context = LocalContext.current
    // The 206dp height is fixed whether or not an ad is present. At default font scale the content
    // uses about 4 + 17 + 8 + 120 + 8 + 40 + 8 = 205dp, so the parts fit with roughly 1dp to
    // spare.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .border(
                0.88889.dp,
                Color(0xFF3D3D3D),
                RoundedCornerShape(4.dp)
            )
            .height(206.dp)
    ) {
        // With no ad, nothing is placed inside the border.
        nativeAd?.let {
            NativeAdView(nativeAd = it) {
                Box {

                    // Drawn first inside the Box, so it sits beneath the Column that follows.
                    AdPurple()
                    Column {

                        // Each asset is optional; a missing headline drops its row and everything
                        // below moves up.
                        nativeAd.headline?.let {
                            NativeAdHeadlineView {
                                // Limited to one ellipsized line so that a long headline cannot
                                // push the media and button past the fixed card height.
                                Text(
                                    it,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 24.dp)
                                        .padding(top = 4.dp),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = TextStyle(
                                        color = Color.White,
                                        fontSize = 13.33.sp,
                                        fontWeight = FontWeight(700),
                                        fontFamily = poppinsFontFamily,
                                        textAlign = TextAlign.Center,
                                        lineHeight = 16.93.sp
                                    )
                                )
                            }
                        }

                        // Skipped when the ad has no media content, which frees its 128dp (8dp
                        // padding plus 120dp height) as empty space at the bottom.
                        nativeAd.mediaContent?.let {
                            NativeAdMediaView(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 32.dp)
                                    .padding(top = 8.dp)
                                    .height(120.dp),
                                mediaContent = it,
                                nativeAd = nativeAd
                            )
                        }

                        Spacer(modifier = Modifier.height(8.dp))
                        // Call to Action
                        nativeAd.callToAction?.let {
                            // Outlined at 40dp tall with a rounded border; the horizontal padding
                            // of 12dp is narrower than the media's 32dp, so the button is wider
                            // than the media.
                            NativeAdCallToActionView(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 12.dp)
                                    .border(
                                        0.92486.dp,
                                        Color(0xFFFFFFFF),
                                        RoundedCornerShape(17.77778.dp)
                                    )
                                    .height(40.dp)
                            ) {
                                // The 12dp top padding places the 19.05sp text line roughly in the
                                // middle of the 40dp button at default font scale.
                                Text(
                                    it,
                                    style = TextStyle(
                                        color = Color.White,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight(500),
                                        fontFamily = poppinsFontFamily,
                                        lineHeight = 19.05.sp
                                    ),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 12.dp),
                                    textAlign = TextAlign.Center,
                                )
                            }
                        }

                        // Bottom spacing that keeps the button off the card's lower border.
                        Spacer(modifier = Modifier.height(8.dp))

                    }
                }

            }
        }
    }
}
