/*
 * Shows a bottom native ad card in Compose, reusing an ad from the view models when one is
 * available and otherwise loading one for the nativeInApp2ID unit. The outer composable owns the
 * ad's lifetime. It keeps the ad and a disposal flag in remembered state, starts a load only if no
 * ad was found, and destroys the ad when it leaves composition. The inner composable only draws
 * the ad it is given: a bordered box with icon, headline, badge and body, optional media, and a
 * gradient button, each inside its matching NativeAd…View wrapper.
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
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterIDAdsConfig
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterimpressionAdRevenue
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterMultipleNativeAdsViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeDefaultInAppViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.google.android.gms.ads.nativead.NativeAd

class NewChapterMediaBottomSmallNativeAdsView

@Composable
fun NewChapterMediaBottomSmallNativeAdsView(modifier: Modifier = Modifier, color: Color) {
    // Ads from NewChapterMultipleNativeAdsViewModel come first, then
    // NewChapterNativeDefaultInAppViewModel. This lookup runs once when the composable enters
    // composition, and any non-null result becomes the ad held.
    val nativeAd = remember { mutableStateOf<NativeAd?>(null) }
    val context = LocalContext.current
    // Set once the effect is disposed. A load callback that arrives after that sees true and
    // destroys the late ad instead of storing it.
    val isDeinit = remember { mutableStateOf(false) }

    remember {
        (NewChapterMultipleNativeAdsViewModel.getNextAd(context)
            ?: NewChapterNativeDefaultInAppViewModel.getNextAd(context))?.let {
            // If both lookups return null, nativeAd stays null, and the effect below falls back to
            // a network load; that check runs after this lookup, so a load is requested only when
            // neither view model supplied an ad.
            nativeAd.value = it
        }
    }

    // Keyed on Unit, so the load starts once on entry and onDispose runs once on exit;
    // recomposition does not restart either.
    DisposableEffect(Unit) {
        if (nativeAd.value == null) {
            // The callback may run after the composable has left. When VIP is active, loadNativeAd
            // returns without calling it, so nativeAd stays null and nothing is drawn.
            loadNativeAd(context, NewChapterIDAdsConfig.nativeInApp2ID) {
                if (!isDeinit.value) {
                    nativeAd.value = it
                    // Reads the ad back through the state at event time, not through the callback
                    // parameter, to get the loaded adapter's response info.
                    nativeAd.value?.setOnPaidEventListener { adValue ->
                        val loadedAdapterResponseInfo = nativeAd.value?.responseInfo?.loadedAdapterResponseInfo
                        NewChapterimpressionAdRevenue(adValue, loadedAdapterResponseInfo)
                    }
                } else {
                    // An ad that arrives after disposal is destroyed here, because no composable
                    // is left to show it and this block holds the only reference to it.
                    it.destroy()
                }
            }
        }

        onDispose {
            Log.d("DKM Android123", "native deinit")
            // Setting the flag first lets any load still in flight destroy its ad on arrival
            // instead of writing into dead state.
            isDeinit.value = true
            // The first ad in NewChapterNativeDefaultInAppViewModel.nativeAds is left alive
            // because that list still references it. Any other ad, whether from the multiple-ads
            // view model or a fresh load, is destroyed and cleared.
            if (nativeAd.value != NewChapterNativeDefaultInAppViewModel.nativeAds.firstOrNull()) {
                nativeAd.value?.destroy()
                nativeAd.value = null
            }
        }
    }

    nativeAd.value?.let {
        ShowNewChapterMediaBottomSmallNativeAdsView(nativeAd = it, modifier = modifier, color = color)
    }
}

@Composable
fun ShowNewChapterMediaBottomSmallNativeAdsView(nativeAd: NativeAd?, modifier: Modifier, color: Color) {
    val context = LocalContext.current

    // The height is fixed at 216 dp. The content adds up to 8 top padding, about 50 for the header
    // when the body fills two lines, 98 for media, an 8 spacer and a 38 button, about 202 dp in
    // all. Growing any part can therefore clip the bottom.
    Box(
        modifier = modifier
            .border(
                width = 0.6.dp,
                color = Color.Black.copy(alpha = 0.4f),
                shape = RoundedCornerShape(16.dp)
            )
            .fillMaxWidth()
            .height(216.dp),
        contentAlignment = Alignment.TopStart
    ) {
        nativeAd?.let {
            NativeAdView(nativeAd = nativeAd) {
                Column(
                    modifier = Modifier.padding(start = 8.dp, top = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The icon is optional. When the drawable or the bitmap conversion yields
                        // null, the 35 dp icon slot is still reserved but shows nothing.
                        nativeAd.icon?.let {
                            NativeAdIconView(modifier = Modifier
                                .padding(4.dp)
                                .size(35.dp)) {
                                it.drawable?.toBitmap()?.let { it.asImageBitmap() }
                                    ?.let { Image(bitmap = it, contentDescription = "icon") }
                            }
                        }
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The badge and body row sits inside this headline let, so an ad
                            // without a headline shows neither badge nor body, even if it has body
                            // text.
                            nativeAd.headline?.let {
                                NativeAdHeadlineView {
                                    Text(
                                        text = it,
                                        maxLines = 1,
                                        style = TextStyle(
                                            color = Color.Black.copy(alpha = 0.8f),
                                            fontSize = 13.sp,
                                            fontWeight = FontWeight(900),
                                            fontFamily = poppinsFontFamily,
                                            lineHeight = 18.sp
                                        )
                                    )
                                }
                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // AdYellow is drawn before the body on every ad that has a
                                    // headline, even when body is null.
                                    AdYellow()
                                    nativeAd.body?.let {
                                        Text(
                                            text = it,
                                            modifier = Modifier
                                                .padding(horizontal = 4.dp)
                                                .padding(top = 2.dp),
                                            maxLines = 2,
                                            style = TextStyle(
                                                color = Color.Black.copy(alpha = 0.6f),
                                                fontSize = 10.sp,
                                                fontWeight = FontWeight(500),
                                                fontFamily = poppinsFontFamily,
                                                lineHeight = 15.24.sp
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // Copied to a local so the null check smart-casts. mediaContent is a property
                    // read on the ad, which Kotlin cannot smart-cast directly.
                    val mediaContent = nativeAd.mediaContent
                    if (mediaContent != null) {
                        // With no media content, the 98 dp media slot (8 padding plus 90 height)
                        // is skipped and the button moves up, leaving empty space at the bottom of
                        // the fixed-height card.
                        NativeAdMediaView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp)
                                .padding(top = 8.dp)
                                .height(90.dp),
                            mediaContent = mediaContent,
                            nativeAd = nativeAd
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    nativeAd.callToAction?.let {
                        // Modifier order matters: clip comes before the gradient, so the
                        // background is drawn with 20 dp rounded corners. The height applied after
                        // still sets the button to 38 dp.
                        NativeAdCallToActionView(
                            modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 12.dp)
                                    .clip(RoundedCornerShape(20.dp))
                                    .adsButtonBackground()
                                .height(38.dp)
                        ) {
                            // The top padding pushes the label 6 dp down from the button's top;
                            // the text is centered only horizontally.
                            Text(
                                text = it,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 6.dp),
                                textAlign = TextAlign.Center,
                                style = TextStyle(
                                    color = Color.White,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight(500),
                                    fontFamily = poppinsFontFamily,
                                    lineHeight = 16.05.sp
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
