/*
 * Shows a native ad inside onboarding as a fixed-height card. NativeOnboarding1View picks an ad
 * once, keeps it in remembered state across recompositions, and destroys it when the composable
 * leaves composition. ShowNativeOnboarding1View draws the chosen ad. The card is a divider and the
 * AdYellow marker, then a row with a headline and body text column beside the media view, then a
 * full-width call-to-action button. Both pools are read through getNextAd(context), so the choice
 * depends on what those view models return on the first composition.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads.Onboarding

import android.util.Log
import android.widget.ImageView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.AdYellow
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAdCallToActionView
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAdHeadlineView
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAdMediaView
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAdView
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.adsButtonBackground
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeDefaultInAppViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeOnboard1ViewModel
import com.example.aiphotoenhancer.boostart.utils.deviceWidth
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Renders nothing until some pool has given an ad. scaleType and extraValue are passed on
 * unchanged to the display composable.
 */
@Composable
fun NativeOnboarding1View(
    modifier: Modifier = Modifier,
    extraValue: Color,
    scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_XY
) {
    // Because the state is remembered, an ad taken from a pool stays bound to this call site.
    // Later recompositions reuse it instead of pulling another ad.
    val currentNativeAd = remember { mutableStateOf<NativeAd?>(null) }
    val context = LocalContext.current
    // Runs only while no ad is held: the onboarding pool is tried first, then the default in-app
    // pool, and a non-null result becomes the current ad.
    val nextAdOnboarding1 = if (currentNativeAd.value != null) null
        else NewChapterNativeOnboard1ViewModel.getNextAd(context)
        ?: NewChapterNativeDefaultInAppViewModel.getNextAd(context)
    // Writes the state during composition, and only with a non-null ad. If both pools return null,
    // nothing is shown and the next recomposition asks the pools again.
    if (nextAdOnboarding1 != null) {
        currentNativeAd.value = nextAdOnboarding1
    }
    // Logs on every composition of this call site, not just once.
    Log.d("DKM Android", "cacccccccccccccc")
    // Keyed on Unit, so the effect is set up once when the composable enters composition. Its
    // onDispose runs only when the composable leaves.
    DisposableEffect(key1 = Unit) {
        onDispose {
            Log.d("DKM Android123", "native deinit")
            // The ad equal to the first entry of the default pool's nativeAds is left undestroyed
            // and still held. Any other ad, including every one from the onboarding pool, is
            // destroyed and the state is cleared.
            if (currentNativeAd.value != NewChapterNativeDefaultInAppViewModel.nativeAds.firstOrNull()) {
                currentNativeAd.value?.destroy()
                currentNativeAd.value = null
            }
        }
    }

    // The null check also covers the first frame when neither pool had an ad, so the 260dp box is
    // never laid out empty from this path.
    if (currentNativeAd.value != null) {
        ShowNativeOnboarding1View(
            nativeAd = currentNativeAd.value,
            modifier = modifier,
            extraValue,
            scaleType
        )
    }
}

@Composable
fun ShowNativeOnboarding1View(
    nativeAd: NativeAd?,
    modifier: Modifier,
    extraValue: Color,
    scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_XY
) {
    val context = LocalContext.current

    // The card height is fixed at 260dp no matter how much text or media the ad has.
    Box(
        modifier = modifier.fillMaxWidth().height(260.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // A null nativeAd still produces the 260dp Box, but with no ad content inside it.
        if (nativeAd != null)
        NativeAdView(
            nativeAd = nativeAd
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                HorizontalDivider(color = Color(0xFFD2D1D1))
                AdYellow()
                Row(
                    modifier = Modifier.padding(
                        start = 12.dp,
                        top = 12.dp
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The text column width scales with deviceWidth() in the ratio 124/360. For
                    // example, a value of 360 gives 124dp and a value of 720 gives 248dp.
                    Column(
                        modifier = Modifier.width(
                            deviceWidth().dp.times(124).div(360)
                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // --- Headline ---
                        nativeAd.headline?.let {
                            // Wrapping in NativeAdHeadlineView registers the text as the ad's
                            // headline view. The block is skipped when headline is null, and the
                            // text is cut to one line.
                            NativeAdHeadlineView {
                                androidx.compose.material3.Text(
                                    text = it, modifier = Modifier.padding(bottom = 2.dp), maxLines = 1, style =
                                        TextStyle(
                                            fontSize = 17.sp,
                                            fontWeight = FontWeight(600),
                                            fontFamily = poppinsFontFamily,
                                            lineHeight = 21.59.sp,
                                            color = Color(0xFFF75555)
                                        )
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(2.dp))

                        // --- Body / Store ---
                        (nativeAd.body ?: nativeAd.store)?.let {
                            // Shows the body, or the store name when the body is null. Nothing is
                            // shown when both are null, and at most four lines are drawn.
                            androidx.compose.material3.Text(
                                text = it, modifier = Modifier.padding(top = 4.dp),
                                maxLines = 4,
                                style = TextStyle(
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight(400),
                                    fontFamily = poppinsFontFamily,
                                    color = Color.Black
                                ),
                            )
                        }
                    }

                    // --- Media ---
                    nativeAd.mediaContent?.let {
                        // The media view fills the row width left after the text column and is
                        // fixed at 160dp tall. It is inset by 12dp at the sides and 8dp at the
                        // top, and is omitted when mediaContent is null.
                        NativeAdMediaView(
                            Modifier
                                .padding(horizontal = 12.dp)
                                .fillMaxWidth()
                                .padding(top = 8.dp)
                                .height(160.dp),
                            it,
                            nativeAd,
                            scaleType
                        )
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))

                // --- Call to Action ---
                nativeAd.callToAction?.let {
                    // The button appears only when callToAction is non-null. The clip comes before
                    // adsButtonBackground so the background is drawn with the 20dp rounded
                    // corners.
                    NativeAdCallToActionView(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .adsButtonBackground()
                            .height(42.dp)
                    ) {
                        // The 12dp top padding sets the single line of text inside the 42dp button
                        // height, since the text has no vertical centering of its own.
                        Text(
                            text = it,
                            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                            textAlign = TextAlign.Center,
                            style = TextStyle(
                                fontSize = 15.sp,
                                fontWeight = FontWeight(500),
                                fontFamily = poppinsFontFamily,
                                lineHeight = 19.05.sp,
                                color = Color(0xFFFFFFFF)
                            )
                        )
                    }
                }
                // Keeps 8dp between the button and the bottom of the ad content.
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}
