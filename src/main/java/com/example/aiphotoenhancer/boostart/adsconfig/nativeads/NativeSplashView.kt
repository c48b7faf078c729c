/*
 * Loads one native ad each time the splash view enters composition and keeps it in Compose state,
 * so its arrival triggers a recomposition that draws the ad card and calls onAdShowed. The load
 * callback checks whether the effect is still active before keeping the ad, a paid-event listener
 * reports revenue, and disposal destroys whichever ad was stored last. ShowMediaSplashNativeAd
 * lays out a fixed-height card from the ad's icon, headline, star rating and call to action, and
 * skips any asset the ad leaves null.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import android.util.Log
import androidx.compose.foundation.Image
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterIDAdsConfig
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterimpressionAdRevenue
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.isActive

@Composable
fun NativeSplashView(
    modifier: Modifier = Modifier,
    value: Color,
    onAdShowed: () -> Unit
) {
    // Null until the load callback assigns an ad; writing it recomposes this function and switches
    // on the card below.
    var nativeAd by remember { mutableStateOf<NativeAd?>(null) }
    val context = LocalContext.current

    // Runs on every recomposition, so it logs once with null and again after the ad arrives.
    Log.d(
        "NativeSplashView",
        "Load Native dkm NativeNoneMediaView 123123 " + nativeAd
    )
    // The Unit key starts the load once per entry into composition; recompositions reuse the
    // running effect.
    LaunchedEffect(Unit) {
        loadNativeAd(context, NewChapterIDAdsConfig.ntSplashID) { ad ->
            Log.d(
                "NativeSplashView",
                "Load Native dkm NativeNoneMediaView 123123 " + nativeAd
            )
            // The view has already left composition, so nothing would destroy this ad later.
            if (!isActive) {
                ad.destroy()
                // Returning here keeps a destroyed ad out of state, so it is never rendered.
                return@loadNativeAd
            }

            nativeAd = ad
            nativeAd?.apply {
                // The listener reads nativeAd when the paid event fires and passes the loaded
                // adapter's response info alongside the ad value.
                setOnPaidEventListener { adValue ->
                    NewChapterimpressionAdRevenue(
                        adValue,
                        nativeAd?.responseInfo?.loadedAdapterResponseInfo
                    )
                }
            }
        }
        // Stays active until the view leaves composition, so a late ad sees isActive false only then.
        awaitCancellation()
    }
    // onDispose reads the state at disposal time, so it destroys the latest stored ad; if none
    // arrived yet it does nothing, and a later arrival is destroyed by the isActive check instead.
    DisposableEffect(Unit) {
        onDispose {
            nativeAd?.destroy()
        }
    }


    // Keyed on the ad, so onAdShowed is invoked once per ad shown, not on every recomposition.
    if (nativeAd != null) {
        LaunchedEffect(nativeAd) { onAdShowed() }
        ShowMediaSplashNativeAd(
            nativeAd = nativeAd,
            modifier = modifier,
            value = value
        )
    }
}

/**
 * Draws the bordered 132dp box even when nativeAd is null, leaving it empty; NativeSplashView only
 * calls this after the ad is set.
 */
@Composable
fun ShowMediaSplashNativeAd(
    nativeAd: NativeAd?,
    modifier: Modifier,
    value: Color
) {
    // The Unit key makes this log once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) {
        Log.d("DKM Android", "show native ads")
    }

    // The border rounds only the top two corners, and the height is fixed, so content taller than
    // 132dp has no extra room.
    Box(
        modifier = modifier
            .border(
                0.6.dp, Color.Black.copy(alpha = 0.4f),
                RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp
                )
            )
            .fillMaxWidth()
            .background(
                Color(
                    0x03FFFFFF
                )
            )

            .height(
                132.dp
            ), contentAlignment = Alignment.TopStart
    ) {
        if (nativeAd != null) {
            NativeAdView(nativeAd = nativeAd) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .padding(top = 8.dp),
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Spacer(Modifier.width(8.dp))
                        // The icon slot appears only when the ad has an icon with a drawable; the
                        // drawable is converted to a bitmap on each recomposition of this block.
                        nativeAd.icon?.let { icon ->
                            NativeAdIconView(Modifier.size(35.dp)) {
                                icon.drawable?.let { drawable ->
                                    Image(
                                        bitmap = drawable.toBitmap().asImageBitmap(),
                                        contentDescription = null
                                    )
                                }
                            }

                        }
                        Spacer(Modifier.width(8.dp))
                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier,
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // AdPurple is always drawn, so the row keeps its badge even when
                                // the headline is null.
                                AdPurple()
                                Spacer(Modifier.width(8.dp))
                                nativeAd.headline?.let { headline ->
                                    NativeAdHeadlineView {
                                        Text(text = headline)
                                    }
                                }
                            }
                            Spacer(Modifier.height(4.dp))
                            // Skipped entirely when the ad has no star rating; otherwise the
                            // rating is mapped to a drawable name by starRatingDrawableName.
                            nativeAd.starRating?.let {
                                val starRating = starRatingDrawableName(it)
                                NativeAdStarRatingView {
                                    // The rating name matches a drawable resource
                                    val context = LocalContext.current
                                    val resId = context.resources.getIdentifier(
                                        starRating, "drawable", context.packageName
                                    )
                                    // getIdentifier returns 0 when no drawable has that name, and
                                    // then the rating slot stays empty instead of failing in
                                    // painterResource.
                                    if (resId != 0) {
                                        Image(
                                            painter = painterResource(resId),
                                            contentDescription = null
                                        )
                                    }
                                }
                            }

                            Spacer(Modifier.height(4.dp))
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    // Modifier order matters here: clip comes before adsButtonBackground, so the
                    // background is drawn with 20dp rounded corners inside the 12dp side padding.
                    nativeAd.callToAction?.let { callToAction ->
                        NativeAdCallToActionView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = 12.dp
                                )
                                .clip(RoundedCornerShape(20.dp))
                                .adsButtonBackground()
                                .height(42.dp)
                        ) {
                            Text(text = callToAction)
                        }
                    }
                    // Small bottom gap below the button; any remaining room in the fixed 132dp
                    // card stays empty.
                    Spacer(Modifier.height(2.dp))
                }
            }
        }
    }

}
