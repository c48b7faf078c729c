/*
 * Shows a native ad card with Jetpack Compose at the bottom of a media screen.
 * NewChapterMediaBottomNativeAdsView picks one ad and keeps it for as long as it stays in
 * composition. It asks NewChapterMultipleNativeAdsViewModel first and falls back to
 * NewChapterNativeDefaultInAppViewModel. ShowMediaBottonNativeAd then lays out the icon, headline,
 * "Ad" badge, body, media and call-to-action, each inside its matching NativeAd*View wrapper. When
 * the view leaves composition, the ad is destroyed unless it is the first entry of the default
 * pool.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import android.util.Log
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterMultipleNativeAdsViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeDefaultInAppViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.collections.firstOrNull

/**
 * Small badge with gray "Ad" text centred in a bordered box; the border and the text share the
 * same 70% alpha gray.
 */
@Composable
fun AdYellow(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(width = 22.dp, height = 18.dp)  // Fixed size: Width 22, Height 18
            .border(
                width = 1.dp,
                color = Color.Gray.copy(alpha = 0.7f),
                shape = RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "Ad",
            style = TextStyle(
                fontSize = 10.sp,
                fontFamily = poppinsFontFamily,
                fontWeight = FontWeight(700),
                color = Color.Gray.copy(alpha = 0.7f),
                lineHeight = 12.7.sp
            )
        )
    }
}

/**
 * remoteName is passed on unchanged as onAdClicked to ShowMediaBottonNativeAd.
 */
@Composable
fun NewChapterMediaBottomNativeAdsView(
    modifier: Modifier = Modifier, remoteName: Color
) {
    // remember keeps the chosen ad across recompositions, so a new ad is fetched only while this
    // state is still null.
    val nativeState = remember { mutableStateOf<NativeAd?>(null) }
    val context = LocalContext.current
    // Set to true in onDispose when this composable leaves composition.
    val isDisposed = remember { mutableStateOf(false) }
    // The fallback is tried only when the first pool returns null. If both return null, the state
    // stays null, nothing is drawn, and the fetch runs again on the next recomposition.
    if (nativeState.value == null) nativeState.value =
        NewChapterMultipleNativeAdsViewModel.getNextAd(context) ?: NewChapterNativeDefaultInAppViewModel.getNextAd(
            context
        )
    // With Unit as the key, the effect is set up once per entry into composition, and onDispose
    // runs once when the composable leaves.
    DisposableEffect(key1 = Unit) {
        onDispose {
            Log.d("DKM Android123", "native deinit")
            isDisposed.value = true
            // The shared default ad is kept alive; any other ad is destroyed here
            if (nativeState.value != NewChapterNativeDefaultInAppViewModel.nativeAds.firstOrNull()) {
                // The check above compares only with the first default ad, so a default ad at any
                // other index is destroyed here. The state is cleared after destroy so the
                // destroyed ad is no longer held.
                nativeState.value?.destroy()
                nativeState.value = null
            }
        }
    }

    // run works only as a null check; the body reads nativeState.value again rather than using the
    // receiver.
    nativeState.value?.run {

        ShowMediaBottonNativeAd(
            nativeAd = nativeState.value, modifier = modifier, onAdClicked = remoteName
        )

    }
}

/**
 * A null ad still gives the empty bordered 260 dp box. Each asset (icon, headline, body, media,
 * call-to-action) is optional, and a missing one is skipped.
 */
@Composable
fun ShowMediaBottonNativeAd(
    nativeAd: NativeAd?,
    modifier: Modifier, onAdClicked: Color,
) {
    val context = LocalContext.current
    // RoundedCornerShape(16.dp, 16.dp) sets only topStart and topEnd, so the bottom corners stay
    // square. The content stacks to about 8 + 43 + 128 + 8 + 48 + 8 = 243 dp, which fits inside
    // the fixed 260 dp height.
    Box(
        modifier = modifier
            .border(
                width = 0.6.dp, color = Color.Black.copy(alpha = 0.4f), shape = RoundedCornerShape(16.dp, 16.dp)
            )
            .fillMaxWidth()
            .height(260.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // All content is built inside NativeAdView, and each asset is placed in its own dedicated
        // wrapper.
        nativeAd?.let { ad ->
            NativeAdView(nativeAd = ad) {
                Column(
                    modifier = Modifier.padding(start = 8.dp, top = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The icon takes 35 dp plus 4 dp padding on each side, so 43 dp. If the
                        // drawable is null, the wrapper is still added but left empty.
                        ad.icon?.let { icon ->
                            NativeAdIconView(modifier = Modifier
                                .padding(4.dp)
                                .size(35.dp)) {
                                (icon.drawable?.toBitmap())?.let { bitmap ->
                                    Image(
                                        bitmap = bitmap.asImageBitmap(), contentDescription = "icon"
                                    )
                                }
                            }

                        }

                        // The text column sits to the right of the icon and holds the headline and
                        // the badge-and-body row.
                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Adding the headline
                            ad.headline?.let { headline ->
                                NativeAdHeadlineView {
                                    // maxLines = 1 keeps a long headline from pushing the media
                                    // down inside the fixed-height card.
                                    Text(
                                        text = headline,
                                        style = TextStyle(
                                            fontSize = 15.sp,
                                            fontFamily = poppinsFontFamily,
                                            fontWeight = FontWeight(700), // 700 corresponds to bold
                                            color = Color.Black,
                                            lineHeight = 18.sp
                                        ), maxLines = 1
                                    )
                                }
                                // This row is inside the headline's let, so the badge and the body
                                // appear only when a headline exists.
                                Row(
                                    modifier = Modifier,
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    AdYellow()
                                    // The body is one line, and its 2 dp top padding lines it up
                                    // with the 18 dp tall badge beside it.
                                    ad.body?.let { body ->
                                        Text(
                                            text = body,
                                            modifier = Modifier
                                                .padding(horizontal = 4.dp)
                                                .padding(top = 2.dp),
                                            style = TextStyle(
                                                fontSize = 11.sp,
                                                fontFamily = poppinsFontFamily,
                                                fontWeight = FontWeight(500), // 500 corresponds to medium
                                                color = Color.Black.copy(alpha = 0.6f),  // Applying alpha for transparency
                                                lineHeight = 15.24.sp
                                            ), maxLines = 1
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // Media is 120 dp high plus 8 dp top padding, the largest share of the 260 dp
                    // card; it is skipped when mediaContent is null.
                    ad.mediaContent?.let { mediaContent ->
                        NativeAdMediaView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp)
                                .padding(top = 8.dp)
                                .height(120.dp), mediaContent = mediaContent, nativeAd = ad
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // clip comes before adsButtonBackground, so whatever that modifier draws stays
                    // inside the 20 dp rounded shape.
                    ad.callToAction?.let { callToAction ->
                        NativeAdCallToActionView(
                            modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 12.dp)
                                    .clip(
                                        shape = RoundedCornerShape(20.dp)
                                    )
                                    .adsButtonBackground()
                                .height(48.dp)
                        ) {

                            // The 12 dp top padding roughly centres the 19.05 sp line in the 48 dp
                            // button: (48 − 19) / 2 is about 14.5.
                            Text(
                                text = callToAction,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 12.dp),
                                style = TextStyle(
                                    fontSize = 16.sp,
                                    fontFamily = poppinsFontFamily,
                                    fontWeight = FontWeight(600), // 600 corresponds to semi-bold
                                    color = Color.White,  // Text color is white
                                    lineHeight = 19.05.sp
                                ), textAlign = TextAlign.Center
                            )

                        }
                    }
                    // Bottom spacing matching the 8 dp spacer above the button.
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}
