/*
 * Renders a compact native ad card with no media view. NewChapterNativeNoneMediaView fetches one
 * NativeAd from the multiple-ads pool or the default in-app source and keeps it in remembered
 * state. It then passes that ad to ShowMediaNoneNativeAd, which lays out the icon, the AdPurple
 * badge, the headline, the star rating, a one-line body and the call-to-action inside the
 * NativeAdView wrappers. When the outer composable leaves composition, its dispose step decides
 * whether the held ad is destroyed, and the state is reset to null.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.runtime.LaunchedEffect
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
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterMultipleNativeAdsViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeDefaultInAppViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The default modifier supplies both the 22dp size and the red rounded background. A caller that
 * passes its own modifier replaces all of it, so it must set a size and background itself if it
 * wants them.
 */
@Composable
fun AdPurple(
    modifier: Modifier = Modifier
        .size(22.dp, 22.dp)
        .background(Color(0xFFF75555), RoundedCornerShape(2)),
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "Ad",
            style = TextStyle(
                color = Color(0xFFFFFFFF),
                fontSize = 10.sp,
                fontWeight = FontWeight(700),
                fontFamily = poppinsFontFamily,
                lineHeight = 12.7.sp
            )
        )
    }
}

@Composable
fun NewChapterNativeNoneMediaView(
    modifier: Modifier = Modifier,
    color: Color,
) {
    // This is null before the first successful fetch and again after disposal. Once an ad is held,
    // later recompositions reuse it instead of fetching a new one.
    val currentAd = remember { mutableStateOf<NativeAd?>(null) }
    val context = LocalContext.current
    val isPause = remember { mutableStateOf(false) }
    // Prefers an ad from the multiple-ads pool and falls back to the default in-app ad only when
    // that returns null. This runs on recomposition only while no ad is held.
    if (currentAd.value == null) {
        val nativeAd = NewChapterMultipleNativeAdsViewModel.getNextAd(context)
            ?: NewChapterNativeDefaultInAppViewModel.getNextAd(context)
        // If both sources return null, the state stays null, nothing renders, and the fetch is
        // tried again on the next recomposition.
        currentAd.value = nativeAd
    }
    Log.d("DKM Android123", "Load Native dkm NativeNoneMediaView 123123 ${currentAd.value}")
    // The Unit key runs this effect once per entry into composition. On leaving, it destroys
    // the current ad unless it is the shared default one, and clears the state so nothing renders it afterwards.
    DisposableEffect(Unit) {
        onDispose {
            isPause.value = true
            // The check compares against only the first entry of the default list. The held ad
            // survives only when it equals that entry; every other ad is destroyed, including ads
            // from later positions in the same default list.
            if (currentAd.value != NewChapterNativeDefaultInAppViewModel.nativeAds.firstOrNull()) currentAd.value?.destroy()
            currentAd.value = null
        }
    }
    // No placeholder is drawn while no ad is held, so the card takes no space until an ad arrives.
    currentAd.value?.let {
        ShowMediaNoneNativeAd(it, modifier, color)
    }
}

/**
 * The only caller shown passes a non-null ad. If it receives null, the bordered 140dp card is
 * still drawn, just empty.
 */
@Composable
fun ShowMediaNoneNativeAd(
    nativeAd: NativeAd?,
    modifier: Modifier,
    color: Color,
) {
    val context = LocalContext.current
    // With a Unit key, this logs once each time the composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        Log.d("DKM Android", "show native ads")
    }

    // Only the top corners are rounded. The background modifier below is given no shape, so the
    // fill is rectangular while the border follows this shape.
    val shape = RoundedCornerShape(topStart = 16f.dp, topEnd = 16f.dp)
    val strokeColor = Color.Black.copy(alpha = 0.4f)
    // show native ad without media view
    Box(
        modifier = modifier
            .border(0.6f.dp, strokeColor, shape)
            .fillMaxWidth()
            .background(Color(0x03FFFFFF))
            .height(140.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The caller's modifier is applied before the border, width and fixed 140dp height. Any
        // padding the caller adds therefore sits outside the border.
        nativeAd?.let { ad ->
            NativeAdView(
                nativeAd = ad
            ) {
                Column(modifier = Modifier.padding(horizontal = 8.dp).padding(top = 8.dp)) {
                    Row {
                        Spacer(modifier = Modifier.width(8.dp))
                        // The icon is optional, but both 8dp spacers around it are always added.
                        // Without an icon, the text column starts 16dp in from the padding.
                        ad.icon?.let { icon ->
                            NativeAdIconView(
                                modifier = Modifier.size(35.dp)
                            ) {
                                NativeAdIconContent(icon)
                            }
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        Column {
                            // headline
                            Row {
                                // The badge is shown even when the ad has no headline.
                                AdPurple()
                                Spacer(modifier = Modifier.width(8.dp))
                                ad.headline?.let {
                                    NativeAdHeadlineView {
                                        NativeAdHeadlineContent(it)
                                    }
                                }
                            }
                            // star rating
                            Spacer(modifier = Modifier.height(4.dp))
                            // When there is no rating, the two 4dp spacers still stack, leaving an
                            // 8dp gap between the headline row and the body.
                            if (ad.starRating != null) {
                                val star = starRatingDrawableName(ad.starRating)
                                NativeAdStarRatingView {
                                    NativeAdStarRatingContent(star)
                                }
                            }
                            // body
                            Spacer(modifier = Modifier.height(4.dp))
                            val textStyle = TextStyle(
                                color = Color(0xFF000000),
                                fontSize = 10.sp,
                                fontWeight = FontWeight(400),
                                fontFamily = poppinsFontFamily
                            )
                            // The body is limited to a single line, so longer text is cut after
                            // one line.
                            ad.body?.let { body ->
                                Text(
                                    text = body,
                                    modifier = Modifier.padding(end = 4.dp).padding(top = 2.dp),
                                    style = textStyle,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // cta
                    ad.callToAction?.let {
                        // The clip comes before adsButtonBackground, so whatever that background
                        // draws is confined to the 20dp rounded shape. The button spans the width
                        // minus 12dp on each side.
                        NativeAdCallToActionView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .adsButtonBackground()
                                .height(42.dp)
                        ) {
                            NativeAdCallToActionContent(it)
                        }
                    }
                    // This adds 8dp of space below the call-to-action, or below the spacer above
                    // it when the ad has no call-to-action.
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}
