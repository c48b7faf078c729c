/*
 * Renders a Google Mobile Ads NativeAd as a fixed 260dp-high bordered onboarding card in Jetpack
 * Compose. NativeObView ties the ad's cleanup to its place in the composition through a
 * DisposableEffect, then hands drawing to NativeObContentView only when an ad is present. The
 * content view places everything inside NativeAdView. A top row holds a text column (headline,
 * AdYellow, body or store) beside the media. A call-to-action button sits below. Each optional
 * asset is drawn only when the ad supplies it, so missing fields shrink the layout rather than
 * leaving empty slots.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads.Onboarding

import android.widget.ImageView.ScaleType
import androidx.compose.foundation.border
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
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
import com.example.aiphotoenhancer.boostart.utils.deviceWidth
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Entry point for the card; the caller owns the NativeAd, but this composable may destroy it when
 * it is replaced or leaves the composition.
 */
@Composable
fun NativeObView(modifier: Modifier = Modifier, ad: NativeAd?, color : Color) {
    // Keyed on ad, so onDispose runs for the old ad whenever a different ad is passed in, and
    // again when the card leaves composition. The first entry of
    // NewChapterNativeDefaultInAppViewModel.nativeAds is skipped and stays referenced by that
    // shared list, while any other ad is destroyed.
    DisposableEffect(ad) {
        onDispose {
            // Chỉ destroy nếu ad tồn tại và không phải ad đầu tiên trong nativeAds
            if (ad != null && ad != NewChapterNativeDefaultInAppViewModel.nativeAds.firstOrNull()) {
                ad.destroy()
            }
        }
    }
    // A null ad draws nothing, and the effect above still registers but does nothing on dispose.
    if (ad != null) {
        NativeObContentView(ad = ad, modifier = modifier, nativeBackDefaultColor = color)
    }
}

/**
 * type defaults to FIT_XY and is passed straight to the media view as its scale type.
 */
@Composable
fun NativeObContentView(
    ad: NativeAd?,
    modifier: Modifier,
    nativeBackDefaultColor: Color,
    type: ScaleType = ScaleType.FIT_XY
) {
    // Used only for the call-to-action label.
    val primaryColor = Color.White
    // Fixed height of 260dp. With media present the column needs about 12 + (8 + 174) + 8 + 42 + 8
    // = 252dp, leaving 8dp, provided the text column is not taller than the media.
    Box(
        modifier = modifier
            .border(1.dp, Color(0xFF606060))
            .fillMaxWidth()
            .height(260.dp),
        contentAlignment = Alignment.TopStart
    ) {

            // Lets the compiler treat ad as non-null for the property reads below.
            if (ad != null) {
                NativeAdView(nativeAd = ad,
                    content = {
                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Left text column first, then media. The media's fillMaxWidth takes
                            // whatever width is left after the column.
                            Row(
                                Modifier.padding(top = 12.dp, start = 12.dp,   ),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Scales 124 against a 360 reference width. For example, a
                                // deviceWidth() of 360 gives 124dp, and 411 gives about 141.6dp.
                                val widthPer = (deviceWidth().dp * 124f) / 360f
                                Column(
                                    modifier = Modifier
                                        .width(widthPer),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // With no headline, the column starts directly at the 2dp
                                    // spacer. The headline is cut to one line.
                                    ad.headline?.let { headline ->


                                        NativeAdHeadlineView(
                                            content = {
                                                Text(
                                                    headline,


                                                    modifier = Modifier.padding(
                                                        bottom = 2.dp, ),
                                                    maxLines = 1,
                                                    style = TextStyle(
                                                        color = Color(0xFF852DF8),
                                                        fontSize = 17.sp,
                                                        fontWeight = FontWeight(600),
                                                        fontFamily = poppinsFontFamily,
                                                        lineHeight = 21.59.sp
                                                        )
                                                )
                                            }
                                        )
                                    }

                                    Spacer(modifier = Modifier.height(2.dp))

                                    AdYellow()

                                    // Prefers the body text and falls back to the store name. If
                                    // both are null, no text is drawn here.
                                    val secondaryText = ad.body ?: ad.store
                                    secondaryText?.let {
                                        // Capped at four lines so the column stays within the row
                                        // height worked out above.
                                        Text(
                                            text = it,
                                            modifier = Modifier
                                                .padding(top = 4.dp, ),
                                            maxLines = 4,
                                            style = TextStyle(
                                                color = Color(0xFFFFFFFF),
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight(400),
                                                fontFamily = poppinsFontFamily,


                                            )
                                        )
                                    }
                                }

                                // Drawn only when the ad has mediaContent. Padding is applied
                                // before height, so the 174dp area sits below an 8dp top gap,
                                // using 182dp in total.
                                ad.mediaContent?.let { mediaContent ->


                                    NativeAdMediaView(
                                        modifier = Modifier
                                            .padding(horizontal = 12.dp)
                                            .fillMaxWidth()
                                            .padding(top = 8.dp)
                                            .height(174.dp),
                                        mediaContent = mediaContent,
                                        nativeAd = ad,
                                        type = type,
                                        // Chỉ hiển thị nếu có mediaContent
                                    )
                                }
                            }

                            // Gap between the top row and the button.
                            Spacer(modifier = Modifier.height(8.dp))
                            // Button is shown only when the ad has callToAction text. clip comes
                            // before adsButtonBackground so the background is drawn inside the
                            // 20dp rounded shape.
                            ad.callToAction?.let { callToAction ->
                                NativeAdCallToActionView(
                                    modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(horizontal = 12.dp)
                                            .clip(RoundedCornerShape(20.dp))
                                            .adsButtonBackground()
                                        .height(42.dp),
                                    content = {
                                        Text(
                                            text = callToAction,
                                            modifier = Modifier
                                                .fillMaxWidth()

                                                .padding(top = 12.dp),
                                            style = TextStyle(
                                                color = primaryColor,
                                                fontSize = 15.sp,
                                                fontWeight = FontWeight(500),
                                                fontFamily = poppinsFontFamily,
                                                lineHeight = 19.05.sp,
                                            ),
                                            textAlign = TextAlign.Center
                                        )
                                    }
                                )
                            }
                            // Bottom gap below the button, counted in the 252dp total above.
                            Spacer(modifier = Modifier.height(8.dp))

                        }


                    }
                )







            }

        }
}
