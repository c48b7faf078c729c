/*
 * Shows one native ad as a preview card in Compose. NativePreviewModelView asks
 * NewChapterMultipleNativeAdsViewModel for an ad and keeps it in remembered state. It then hands
 * the ad to ShowNativePreviewModel, which lays out the ad's assets in a fixed-height card inside
 * the NativeAdView wrappers. Each asset (call to action, icon, headline, advertiser or store,
 * body, media) is drawn only when the ad supplies it, so missing fields drop out of the layout.
 * TextAd supplies the small label shown beside the advertiser name.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads.previewmodel

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAdCallToActionView
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAdHeadlineView
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAdIconView
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAdMediaView
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAdView
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.adsButtonBackground
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterMultipleNativeAdsViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.google.android.gms.ads.nativead.NativeAd

@Composable
fun NativePreviewModelView(modifier: Modifier = Modifier) {

    // The held ad survives recomposition through remember. It is lost when this composable leaves
    // composition, and on re-entry the state starts at null, so a new ad is requested.
    val nativeAd = remember { mutableStateOf<NativeAd?>(null) }
    val context = LocalContext.current

    // Runs on recomposition only while no ad is held. Once an ad is obtained it stays shown, and a
    // null result leaves the slot empty.
    if (nativeAd.value == null) {
        NewChapterMultipleNativeAdsViewModel.getNextAd(context)?.let {
            nativeAd.value = it
        }
    }
    Log.d("DKM Android123", "Language qqqqqqq Native dkm 123123 ${nativeAd.value}")
    // Keyed on Unit, so the effect is set up once for each entry into composition. Its onDispose
    // clears the held ad only when this composable leaves, not on each recomposition.
    DisposableEffect(Unit) {
        onDispose {
            nativeAd.value = null
        }
    }
    // Nothing is emitted while no ad is held, so the card and its 262dp height take no space until
    // an ad arrives.
    if (nativeAd.value != null) {
        ShowNativePreviewModel(nativeAd.value, modifier)
    }
}

/**
 * Accepts a nullable ad. When it is null, the inner content is skipped, but the outer Box is still
 * emitted at full width and 262dp tall, so a null passed here still reserves that space.
 */
@Composable
fun ShowNativePreviewModel(nativeAd: NativeAd?,modifier: Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(262.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Every asset view below sits inside this NativeAdView, which receives the same ad
        // instance they read their values from.
        nativeAd?.let { Ad ->
            NativeAdView(
                modifier = Modifier.background(Color(0x4DE9E9E9)),
                nativeAd = Ad
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(8.dp))
                    // The button appears only when the ad has call-to-action text. The clip comes
                    // before adsButtonBackground so the background is cut to the rounded shape.
                    // With a 46dp height, a 24dp corner radius gives fully rounded ends.
                    Ad.callToAction?.let { cta ->
                        NativeAdCallToActionView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 18.dp)
                                .clip(RoundedCornerShape(24.dp))
                                .adsButtonBackground()
                                .height(46.dp)
                        ) {
                            Text(text = cta)
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Padding is applied before size, so the icon view occupies 56dp (48dp
                        // plus 4dp on each side) with a 48dp content area. If the icon has no
                        // drawable, the view is still placed but left empty.
                        Ad.icon?.let { icon ->
                            NativeAdIconView(modifier = Modifier
                                .padding(4.dp)
                                .size(48.dp)) {
                                // The drawable is turned into a Bitmap and then an ImageBitmap
                                // because this Image overload takes an ImageBitmap. The conversion
                                // runs again on every recomposition of this block.
                                icon.drawable?.let { drawable ->
                                    Image(
                                        bitmap = drawable.toBitmap().asImageBitmap(),
                                        contentDescription = null
                                    )
                                }
                            }
                        }
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The label row is inside the headline branch. An ad without a
                            // headline therefore shows neither the headline nor the Ad badge and
                            // advertiser text.
                            Ad.headline?.let { headline ->
                                NativeAdHeadlineView {
                                    Text(text = headline)
                                }
                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The badge is always shown in this row. Beside it goes the
                                    // advertiser name, or the store name when there is no
                                    // advertiser, and nothing when both are null.
                                    TextAd()
                                    (Ad.advertiser ?: Ad.store)?.let {
                                        Text(
                                            text = it,
                                            modifier = Modifier.padding(start = 4.dp),
                                            style = TextStyle(
                                                color = Color.White,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.W500,
                                                fontFamily = poppinsFontFamily
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // The padding modifiers add up: end 4dp plus horizontal 8dp gives 8dp at the
                    // start and 12dp at the end, with 2dp on top. maxLines = 1 cuts longer body
                    // text to a single line.
                    Ad.body?.let { body ->
                        Text(
                            text = body,
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .padding(top = 2.dp)
                                .padding(horizontal = 8.dp),
                            style = TextStyle(
                                color = Color.White.copy(alpha = 0.8f),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.W500,
                                fontFamily = poppinsFontFamily,
                                lineHeight = 15.24.sp
                            ),
                            maxLines = 1
                        )
                    }
                    // Media is drawn only when the ad carries media content, in a 120dp-tall area
                    // inset 16dp on each side with 8dp above. The ad itself is passed along with
                    // its media content.
                    Ad.mediaContent?.let {
                        NativeAdMediaView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp)
                                .padding(top = 8.dp)
                                .height(120.dp), mediaContent = it, nativeAd = Ad
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}


/**
 * Fixed badge reading Ad, with 4dp of horizontal padding around 10sp bold white text on a solid
 * background. It takes no parameters, so every use looks the same.
 */
@Composable
fun TextAd() {
    Box(
        modifier = Modifier
            .background(
                color = Color(0xFFFFA920)
            )
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "Ad", style = TextStyle(
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = poppinsFontFamily
            )
        )
    }
}
