/*
 * Shows an onboarding native ad and releases it when it leaves the screen. NativeOnboarding3View
 * gets an ad from the onboarding pool or the shared default in-app pool and keeps it in remembered
 * state. It hands that ad to ShowNativeOnboarding3View for layout. When it leaves composition, it
 * destroys the held ad unless that ad is the first one in the default in-app pool. The layout
 * places a divider, the AdYellow badge, a row with text and media, and a full-width call-to-action
 * button in a box fixed at 260dp high.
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
import com.example.aiphotoenhancer.boostart.utils.deviceWidth
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Renders nothing until a pool gives up an ad. Once one is held, later recompositions reuse it
 * instead of asking the pools again.
 */
@Composable
fun NativeOnboarding3View(
    modifier: Modifier = Modifier,
    color: Color,
    type: ImageView.ScaleType = ImageView.ScaleType.FIT_XY,
) {
    // Held across recompositions so the ad stays the same object. Its value is also what onDispose
    // checks before destroying.
    val nativeAdState = remember { mutableStateOf<NativeAd?>(null) }
    val context = LocalContext.current

    val isDisposed = remember { mutableStateOf(false) }
    // This runs on every recomposition, but the pools are asked only while no ad is held. The
    // onboarding pool is asked first, and the shared default in-app pool is used only when it returns null.
    var adNative = nativeAdState.value ?:
        com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeOnboard3ViewModel.getNextAd(
            context
        )

    if (adNative == null) {
        adNative =
            com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeDefaultInAppViewModel.getNextAd(
                context
            )
    }

    // State is written only when an ad was found. If both pools return null, the state stays null,
    // so the next recomposition tries both pools again.
    if (adNative != null) {
        nativeAdState.value = adNative
    }
    Log.d("DKM Android123", "Load Native NativeOnboarding3View dkm 123123 ${nativeAdState.value}")

    // Keyed on Unit, so this effect is set up once per entry into composition. Its onDispose runs
    // only when the composable leaves, not on recomposition.
    DisposableEffect(Unit) {
        onDispose {
            Log.d("DKM Android123", "native deinit")
            isDisposed.value = true

            // The shared default in-app ad is kept alive; any other ad is destroyed here
            if (nativeAdState.value != com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeDefaultInAppViewModel.nativeAds.firstOrNull()) {
                nativeAdState.value?.destroy()
                // Clearing the state after destroy means nothing later in this composition can
                // render the destroyed ad.
                nativeAdState.value = null
            }
        }
    }

    // The layout is composed only when an ad is held, so no empty 260dp box is shown while
    // waiting.
    nativeAdState.value?.let {
        ShowNativeOnboarding3View(
            it,
            modifier,
            color,
            type
        )
    }

}

@Composable
fun ShowNativeOnboarding3View(
    nativeAd: NativeAd?,
    modifier: Modifier,
    color: Color,
    type: ImageView.ScaleType = ImageView.ScaleType.FIT_XY,
) {
    val context = LocalContext.current
    // The box height is fixed at 260dp whatever the ad contains, so the space reserved on the page
    // does not change between ads.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(260.dp),
        contentAlignment = Alignment.TopStart
    ) {
        nativeAd?.let { ad ->
            NativeAdView(
                nativeAd = ad
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    HorizontalDivider(color = Color(0xFFD2D1D1))
                    AdYellow()

                    // The left side holds a text column with a width proportional to the device
                    // width. The media view takes the right side.
                    Row(
                        modifier = Modifier.padding(start = 12.dp, top = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Width scales with deviceWidth() against a 360 base. A device width of
                        // 360 gives 124dp, and 720 gives 248dp.
                        Column(
                            modifier = Modifier.width(deviceWidth().dp * 124 / 360),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // When the ad has no headline, no headline view is added and the body
                            // moves up under the spacer.
                            ad.headline?.let {
                                NativeAdHeadlineView(
                                    content = {
                                        Text(
                                            text = it,
                                            modifier = Modifier.padding(bottom = 2.dp),
                                            maxLines = 1,
                                            style = TextStyle(
                                                color = Color(0xFFF75555),
                                                fontSize = 17.sp,
                                                fontWeight = FontWeight(600),
                                                fontFamily = poppinsFontFamily,
                                                lineHeight = 21.59.sp,
                                            )
                                        )
                                    }
                                )
                            }
                            Spacer(modifier = Modifier.height(2.dp))

                            // The store name is used in place of the body only when the body is
                            // null. If both are null, no body text is shown.
                            val body = ad.body ?: ad.store
                            body?.let {
                                Text(
                                    modifier = Modifier.padding(top = 4.dp),
                                    text = it,
                                    maxLines = 4,
                                    style = TextStyle(
                                        color = Color.Black,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight(400),
                                        fontFamily = poppinsFontFamily,
                                    )
                                )
                            }
                        }

                        // Media is shown only when the ad has media content. Placed after the text
                        // column, fillMaxWidth takes the width left in the row, minus 12dp of
                        // padding on each side.
                        ad.mediaContent?.let {
                            NativeAdMediaView(
                                modifier = Modifier
                                    .padding(horizontal = 12.dp)
                                    .fillMaxWidth()
                                    .padding(top = 8.dp)
                                    .height(160.dp),
                                mediaContent = it,
                                nativeAd = ad,
                                type = type
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // The button is drawn only when the ad has call-to-action text. Otherwise the
                    // two spacers end the column.
                    ad.callToAction?.let {
                        // clip comes before adsButtonBackground, so whatever that modifier draws
                        // is cut to the 20dp rounded corners.
                        NativeAdCallToActionView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .adsButtonBackground()
                                .height(42.dp),
                            content = {
                                Text(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 12.dp),
                                    text = it,
                                    style = TextStyle(
                                        color = Color(0xFFFFFFFF),
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight(500),
                                        fontFamily = poppinsFontFamily,
                                        lineHeight = 19.05.sp,
                                    ),
                                    textAlign = TextAlign.Center,
                                )
                            }
                        )
                    }
                    // This spacer gives 8dp of space under the button inside the fixed-height box.
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}
