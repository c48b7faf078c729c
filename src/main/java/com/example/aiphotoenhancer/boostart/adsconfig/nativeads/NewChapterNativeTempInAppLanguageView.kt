/*
 * Shows one native ad in a fixed 260 dp card, built in Compose. The outer composable takes an ad
 * from the multiple-native pool or, failing that, the default in-app pool, and keeps it in
 * remembered state. It passes the ad to ShowNativeTempInAppLanguageView, which lays out icon,
 * headline, ad badge, advertiser, body, media and call to action inside the NativeAdView wrappers.
 * While no ad is held, an empty box of the same height keeps the space reserved. When the
 * composable leaves composition, the held ad may be destroyed, unless it is the first ad of the
 * default pool.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterMultipleNativeAdsViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeDefaultInAppViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Holds at most one ad for its lifetime. Once nativeAdState is set, later recompositions stop
 * asking the pools, so the shown ad never changes while this composable stays in composition.
 */
@Composable
fun NewChapterNativeTempInAppLanguageView(modifier: Modifier = Modifier, backgroundColorButton: Color) {
    // Remembered so the chosen ad survives recomposition; null means no ad has been obtained yet.
    val nativeAdState = remember { mutableStateOf<NativeAd?>(null) }
    val context = LocalContext.current
    val isDisposedState = remember { mutableStateOf(false) }

    // Tries the multiple-native pool first and falls back to the default in-app pool. This runs on
    // every recomposition, but only asks the pools while no ad is held.
    val nextNativeAd = if (nativeAdState.value != null) null else NewChapterMultipleNativeAdsViewModel.getNextAd(context)
        ?: NewChapterNativeDefaultInAppViewModel.getNextAd(context)

    // A null result, whether because an ad is already held or because both pools are empty, leaves
    // the state untouched, so an empty pool never clears an ad that is already shown.
    if (nextNativeAd != null) {
        nativeAdState.value = nextNativeAd
    }
    Log.d("DKM Android123", "Lanugaue Native dkm 123123 " + nativeAdState.value)
    // Keyed on Unit, so the effect is set up once per entry into composition and onDispose runs
    // only when this composable leaves, not on recomposition.
    DisposableEffect(Unit) {
        onDispose {
            Log.d("DKM Android123", "native deinit")

            isDisposedState.value = true
            // The shared default ad is kept alive; any other ad is destroyed
            if (backgroundColorButton == Color(0xFF7C32DD) && nativeAdState.value != NewChapterNativeDefaultInAppViewModel.nativeAds.firstOrNull()) {
                // Reached only when both checks pass: the button color equals that one value and
                // the held ad is not the head of the default pool. In every other case the ad is
                // left alive.
                nativeAdState.value?.destroy()
                Log.d("DKM Android", "destroy native ads language")
                nativeAdState.value = null
            }
        }
    }
    if (nativeAdState.value != null) {
        ShowNativeTempInAppLanguageView(
            nativeAd = nativeAdState.value,
            modifier = modifier,
            backgroundColorButton = backgroundColorButton
        )
    } else {
        // Same 260 dp height as the ad card, so the surrounding layout does not shift when an ad
        // arrives on a later recomposition.
        Box(
            modifier = modifier
                .fillMaxWidth(1f)
                .height(260.dp)
        )
    }
}


/**
 * Renders a given ad. Each asset is optional and is drawn only when the ad supplies it, so a
 * missing icon, headline, advertiser, body, media or call to action simply drops that piece from
 * the card.
 */
@Composable
fun ShowNativeTempInAppLanguageView(
    nativeAd: NativeAd?, modifier: Modifier, backgroundColorButton: Color
) {
    val context = LocalContext.current
    // Fixed height with a 1 dp gray border. Content is anchored top-start, so any space left by
    // missing assets collects at the bottom.
    Box(modifier = modifier
        .border(1.dp, Color(0xFF606060))
        .fillMaxWidth(1f)
        .height(260.dp),
        contentAlignment = Alignment.TopStart) {
        if (nativeAd != null) {
            // Asset views such as icon, headline, media and call to action are nested inside
            // NativeAdView. The advertiser and body are drawn as plain Text without an asset
            // wrapper.
            NativeAdView(nativeAd = nativeAd) {
                Column {
                    Row {
                        nativeAd.icon?.let { icon ->
                            NativeAdIconView(
                                Modifier
                                    .padding(4.dp)
                                    .size(35.dp)
                            ) {
                                // The icon's drawable may be null. In that case the 35 dp icon
                                // slot is still laid out but stays empty.
                                val bitmap = icon.drawable?.toBitmap()
                                if (bitmap != null) {
                                    Image(bitmap.asImageBitmap(), contentDescription = "icon")
                                }
                            }
                        }
                        Column {
                            nativeAd.headline?.let { headline ->
                                NativeAdHeadlineView {
                                    // A single line keeps a long headline from pushing the badge
                                    // row and the rest of the card down.
                                    Text(
                                        headline,
                                        maxLines = 1,
                                        style = TextStyle(
                                            color = Color.Black,
                                            fontSize = 15.sp,
                                            fontWeight = FontWeight(700),
                                            fontFamily = poppinsFontFamily,
                                            lineHeight = 19.05.sp
                                        )
                                    )
                                }
                                Row {
                                    // The ad badge is drawn even when the advertiser is missing.
                                    AdYellow()
                                    nativeAd.advertiser?.let { advertiser ->
                                        Text(
                                            advertiser,
                                            style = TextStyle(
                                                color = Color.Black,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight(700),
                                                fontFamily = poppinsFontFamily,
                                                lineHeight = 15.24.sp
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // The body is also cut to one line, with 2 dp above it and 4 dp at the end.
                    nativeAd.body?.let { body ->
                        Text(
                            body,
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .padding(top = 2.dp),
                            maxLines = 1,
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 11.sp,
                                fontWeight = FontWeight(500),
                                fontFamily = poppinsFontFamily,
                                lineHeight = 15.24.sp
                            )
                        )
                    }
                    // Fixed at 120 dp plus 8 dp top padding. Together with the 42 dp button and
                    // the two 8 dp spacers, that uses 186 dp of the 260 dp card, leaving about 74
                    // dp for the icon row and body.
                    nativeAd.mediaContent?.let { mediaContent ->
                        NativeAdMediaView(
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp)
                                .padding(top = 8.dp)
                                .height(120.dp),
                            mediaContent,
                            nativeAd
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    // The 20 dp rounded clip comes before adsButtonBackground in the chain, so the
                    // background is drawn inside the rounded shape.
                    nativeAd.callToAction?.let { callToAction ->
                        NativeAdCallToActionView(
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .adsButtonBackground()
                                .height(42.dp)
                        ) {
                            // The label is placed with 12 dp top padding inside the 42 dp button
                            // rather than with vertical centering, so larger text would sit lower.
                            Text(
                                callToAction,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 12.dp),
                                textAlign = TextAlign.Center,
                                style = TextStyle(
                                    color = Color(0xFFFFFFFF),
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight(600),
                                    fontFamily = poppinsFontFamily,
                                    lineHeight = 19.05.sp
                                )
                            )
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                }
            }
        }
    }
}
