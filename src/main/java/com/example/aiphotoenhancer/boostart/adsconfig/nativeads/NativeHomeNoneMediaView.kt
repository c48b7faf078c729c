/*
 * Renders a home-screen native ad card without a media view, using Jetpack Compose.
 * NativeHomeNoneMediaView takes one ad from two view-model sources and keeps it in remembered
 * state. It then passes the ad to ShowMediaHomeNoneNativeAd, which lays out the icon, headline,
 * body and call-to-action inside a bordered box of fixed height. Each asset is drawn only when the
 * ad supplies it. The icon, headline and call-to-action go inside their matching NativeAd wrapper
 * composables under NativeAdView.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import android.util.Log
import androidx.compose.foundation.Image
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterMultipleNativeAdsViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeDefaultInAppViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.google.android.gms.ads.nativead.NativeAd

@Composable
fun NativeHomeNoneMediaView(
    modifier: Modifier = Modifier,
    advHorizontalPadding: Long
) {
    // The remembered value survives recompositions; null is the signal that no ad is held yet and
    // that the sources should be asked.
    val currentNativeAd = remember { mutableStateOf<NativeAd?>(null) }  // Keep track of the current ad
    val context = LocalContext.current
    // Asks the multiple-ads source first and uses the default in-app source only when that returns
    // null. The body runs on every recomposition, but the sources are asked only while no ad is held.
    if (currentNativeAd.value == null) {
        val multipleNativeAd = NewChapterMultipleNativeAdsViewModel.getNextAd(context) ?: NewChapterNativeDefaultInAppViewModel.getNextAd(context)
        // The remembered state holds the ad from then until the view's disposal.
        currentNativeAd.value = multipleNativeAd
    }

    // This runs on every recomposition, so it also logs null when neither source had an ad.
    Log.d("DKM Android123", "Load Native dkm NativeNoneMediaView 123123 ${currentNativeAd.value}")
    // With the Unit key the effect is set up once per entry into composition, and onDispose runs
    // only when the view leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            currentNativeAd.value = null
        }
    }

    // When both sources returned null, nothing is emitted here: no border, no box and no space
    // taken.
    currentNativeAd.value?.let { it1 ->
        ShowMediaHomeNoneNativeAd(
            it1,
            modifier,
            advHorizontalPadding
        )
    }
}

@Composable
fun ShowMediaHomeNoneNativeAd(
    nativeAd: NativeAd?,
    modifier: Modifier,
    advHorizontalPadding: Long
) {
    val context = LocalContext.current

    // The Unit key makes this log once per entry into composition, not on each recomposition.
    LaunchedEffect(key1 = Unit) {
        Log.d("DKM Android", "show native ads")
    }

    // Height is fixed at 116 dp. With 8 dp top padding, a 35 dp icon row plus text, an 8 dp gap,
    // the 42 dp button and an 8 dp bottom gap, the content nearly fills it. Longer headline text
    // could push the button past the box. The background alpha byte is 0x03, so the fill is almost
    // transparent.
    Box(
        modifier = modifier
            .border(
                0.6.dp,
                color = Color.Black.copy(alpha = 0.4f),
                RoundedCornerShape(16.dp)
            )
            .fillMaxWidth()
            .background(Color(0x03FFFFFF))
            .height(116.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // A null ad still leaves the empty bordered 116 dp box on screen.
        nativeAd?.let { ad ->
            com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAdView(
                nativeAd = ad,
            ) {
                Column(modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .padding(top = 8.dp)) {
                    Row() {
                        // These spacers are placed even when the ad has no icon, which leaves a 16
                        // dp gap before the text column.
                        Spacer(modifier = Modifier.width(8.dp))
                        ad.icon?.let {
                            NativeAdIconView(modifier = Modifier.size(35.dp)) {
                                // If the icon carries no drawable, the 35 dp icon slot stays
                                // empty. Otherwise the drawable is converted to a bitmap on every
                                // recomposition of this block.
                                it.drawable?.let { drawable ->
                                    Image(
                                        bitmap = drawable.toBitmap().asImageBitmap(),
                                        contentDescription = null
                                    )
                                }
                            }
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        Column() {
                            Row() {
                                AdPurple()
                                Spacer(modifier = Modifier.width(8.dp))
                                // The headline shares its row with the AdPurple label, separated
                                // by 8 dp.
                                ad.headline?.let { it1 ->
                                    NativeAdHeadlineView {
                                        Text(text = it1)
                                    }
                                }
                            }
                            Spacer(modifier = Modifier.height(4.dp))
                            ad.body?.let {
                                // maxLines = 1 cuts the body text to a single line, so long
                                // descriptions are truncated.
                                Text(
                                    text = it,
                                    modifier = Modifier
                                        .padding(end = 4.dp)
                                        .padding(top = 2.dp),
                                    maxLines = 1,
                                    style = TextStyle(
                                        color = Color.Black,
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.W400,
                                        fontFamily = poppinsFontFamily
                                    )
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    ad.callToAction?.let {
                        // clip comes before adsButtonBackground, so the button background is drawn
                        // inside the 20 dp rounded corners rather than as a square behind them.
                        NativeAdCallToActionView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .adsButtonBackground()
                                .height(42.dp)
                        ) {
                            Text(text = it)
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}
