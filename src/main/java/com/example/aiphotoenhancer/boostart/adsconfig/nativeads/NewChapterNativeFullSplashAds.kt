/*
 * Shows a full-screen native ad as a splash overlay, drawn with Jetpack Compose and the Google
 * Mobile Ads NativeAd type. The entry composable asks NewChapterNativeFullSplashViewModel for an
 * ad once, keeps it in remembered state, and hands it to ShowNativeFullSplashAds only when it is
 * non-null. That second composable lays out media, icon, headline, rating, body and call-to-action
 * inside NativeAdView, and puts a close button above them in the top-end corner. Closing is left
 * to the caller through onCloseClick.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeFullSplashViewModel
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.theme.gradientBrush
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.delay
import kotlin.math.min

/**
 * Renders nothing until an ad is held, so no close button appears either until getNextAd returns a
 * non-null ad.
 */
@Composable
fun NewChapterNativeFullSplashAds(
    modifier: Modifier = Modifier,
    mainTabViewViewModel: MainTabViewViewModel,
    onCloseClick: () -> Unit
) {
    // Starts as null and survives recomposition, so the ad fetched by the effect below stays in
    // place on later recompositions.
    val nativeAd = remember { mutableStateOf<NativeAd?>(null) }
    val context = LocalContext.current
    val isDisposeEffect = remember { mutableStateOf(false) }
    // Runs once per composition entry. A null result leaves the ad already held in place, so a
    // shown ad is replaced only by a non-null one.
    LaunchedEffect(Unit) {
        NewChapterNativeFullSplashViewModel.getNextAd(context)?.let {
            nativeAd.value = it
        }
    }
    // Runs on every recomposition of this composable, not just once, so it logs the current ad
    // each time state changes.
    Log.d(
        "DKM Android123",
        "Language qqqqqqq Native dkm 123123 ${nativeAd.value}"
    )
    // On leaving the composition, sets the flag only when an ad had been loaded; with no ad it
    // stays false.
    DisposableEffect(Unit) {
        onDispose {
            if (nativeAd.value != null) {
                isDisposeEffect.value = true
            }
        }
    }

    // The shadowing lambda parameter is the unwrapped NativeAd, so the call below always passes a
    // non-null ad.
    nativeAd.value?.let { nativeAd ->
        ShowNativeFullSplashAds(nativeAd, modifier, mainTabViewViewModel, onCloseClick)
    }
}


@Composable
fun ShowNativeFullSplashAds(
    nativeAd: NativeAd?,
    modifier: Modifier,
    mainTabViewViewModel: MainTabViewViewModel,
    onCloseClick: () -> Unit
) {
    val context = LocalContext.current
    // Begins at 3, so the keyed effect below runs three decrements, 3 to 2 to 1 to 0, about three
    // seconds in all, then stops because the check fails at 0.
    val timer = remember { mutableStateOf(3) }
    // The outer box paints the gradient over the full screen and ignores the caller's modifier,
    // which is applied only to the inner box.
    Box(
        modifier = Modifier
            .background(brush = gradientBrush)
            .fillMaxSize()
    ) {
        Box(
            modifier = modifier
                .fillMaxSize(),
        ) {
            BackgroundView {}

            // If the ad is null, only the background and the close button are drawn.
            nativeAd?.let { ad ->
                NativeAdView(nativeAd = ad) {
                    // Counts the timer down once per second until it reaches zero
                    LaunchedEffect(timer.value) {
                        if (timer.value > 0) {
                            delay(1000L)
                            timer.value -= 1
                        }
                    }

                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = topSafeArea().dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Spacer(modifier = Modifier.height(16.dp))

                        // Weight 1 gives the media view all the height left after the fixed-size
                        // rows below, which pushes the icon, text and button to the bottom; with
                        // no media content those rows move up under the spacer.
                        ad.mediaContent?.let { mediaContent ->
                            NativeAdMediaView(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                mediaContent, ad
                            )
                        }

                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Spacer(modifier = Modifier.width(8.dp))
                            // The icon is 35dp square; when the ad has no icon only the two 8dp
                            // spacers remain before the text column.
                            ad.icon?.let { icon ->
                                NativeAdIconView(
                                    modifier = Modifier.size(35.dp),
                                    content = { NativeAdIconContent(icon) }
                                )
                            }

                            Spacer(modifier = Modifier.width(8.dp))

                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top,
                                ) {

                                    AdPurple()

                                    Spacer(modifier = Modifier.width(8.dp))

                                    ad.headline?.let { headline ->
                                        NativeAdHeadlineView(
                                            content = { NativeAdHeadlineContent(headline) }
                                        )
                                    }
                                }

                                Spacer(modifier = Modifier.height(4.dp))

                                // The rating is turned into a value by starRatingDrawableName and
                                // passed to the rating content; ads without a rating skip this row
                                // and keep both 4dp spacers.
                                ad.starRating?.let { rating ->
                                    val ratingResId = starRatingDrawableName(rating)
                                    NativeAdStarRatingView(content = {
                                        NativeAdStarRatingContent(
                                            ratingResId
                                        )
                                    })
                                }

                                Spacer(modifier = Modifier.height(4.dp))

                                // One line at most, so a long body is cut rather than pushing the
                                // button down.
                                ad.body?.let { body ->
                                    Text(
                                        text = body,
                                        modifier = Modifier
                                            .padding(end = 4.dp)
                                            .padding(top = 2.dp),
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
                        }
                        Spacer(modifier = Modifier.height(8.dp))

                        // Clip comes before adsButtonBackground, so whatever that draws is cut to
                        // 12dp rounded corners, and the height is set last at 42dp.
                        ad.callToAction?.let { callToAction ->
                            NativeAdCallToActionView(
                                modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 12.dp)
                                        .clip(RoundedCornerShape(12.dp))
                                        .adsButtonBackground()
                                    .height(42.dp),
                                content = { NativeAdCallToActionContent(callToAction) }
                            )
                        }

                        // An empty spacer with bottom padding takes 24dp of height, leaving that
                        // gap under the button.
                        Spacer(modifier = Modifier.padding(bottom = 24.dp))
                    }

                }
            }
            // Declared after the ad content in the same box, so it is drawn on top of it. The top
            // padding is capped: with topSafeArea 60 it is 44dp, with 24 it stays 24dp.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = min(44, topSafeArea()).dp, end = 16.dp)
                    .background(
                        color = Color(0xFF46474A),
                        shape = RoundedCornerShape(18.dp)
                    )
                    .size(24.dp)
                    .clickable{
                        // The click area covers only the 24dp circle, because clickable follows
                        // size and the padding lies outside it.
                        onCloseClick()
                    },
                contentAlignment = Alignment.Center
            ) {
                // Inside scales the drawable down to fit the 10dp box but never enlarges it.
                Image(
                    painter = painterResource(id = R.drawable.ic_close_native),
                    contentDescription = "",
                    modifier = Modifier.size(10.dp),
                    contentScale = ContentScale.Inside
                )
            }
        }
    }
}
