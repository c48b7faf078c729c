/*
 * Shows a full-screen native ad as an interstitial, on a gradient and a BackgroundView, with a
 * close control that only works after a three-second countdown. NewChapterNativeInterAdsView takes
 * one ad from the ad view models and holds it in Compose state. It releases that state through
 * nativeInterAdsDispose when it leaves composition, and passes the ad to
 * ShowNativeInterAdsNativeAd. That composable lays out the ad's media, icon, headline, star
 * rating, body and call-to-action inside the NativeAd* wrapper views. Closing is reported back by
 * calling updateShowInterNative(false) on the MainTabViewViewModel.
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
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterMultipleInterNativeAdsViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeDefaultInAppViewModel
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.theme.gradientBrush
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.delay

@Composable
fun NewChapterNativeInterAdsView(
    modifier: Modifier = Modifier,
    mainTabViewViewModel: MainTabViewViewModel,
) {
    // Holds the ad for this view. It starts as null and is the same object that is later handed to
    // nativeInterAdsDispose, so the dispose step sees whatever ad was stored.
    val nativeAdState = remember { mutableStateOf<NativeAd?>(null) }
    val context = LocalContext.current

    // Lấy quảng cáo mới
    val nativeAd = remember { NewChapterMultipleInterNativeAdsViewModel.getNextAd(context) ?: NewChapterNativeDefaultInAppViewModel.getNextAd(context) }

    // The ad is taken once per composition of this view, from the multiple-inter pool, or from
    // the default pool when that returns null. If both return null, nothing is held in state.
    nativeAd?.let {
        // This runs during composition and so repeats on every recomposition. Because nativeAd is
        // remembered, it writes the same value each time after the first.
        nativeAdState.value = nativeAd
    }
    // Reads the state value just written, so it logs null only when neither pool returned an ad.
    Log.d("DKM Android123", "Load Native NativeInterAdsView dkm 123123 ${nativeAdState.value}")

    // The Unit key means the effect is set up once, when this view enters composition. Its
    // onDispose runs once, when the view leaves, not on each recomposition.
    DisposableEffect(Unit) {
        onDispose {
            // Dọn dẹp tài nguyên khi không cần sử dụng nữa
            nativeInterAdsDispose(nativeAdState)
        }
    }

    // The caller's modifier is passed through and only reaches the inner Box. The outer gradient
    // Box always fills the screen.
    ShowNativeInterAdsNativeAd(nativeAdState.value, modifier, mainTabViewViewModel = mainTabViewViewModel)
}


@Composable
fun ShowNativeInterAdsNativeAd(nativeAd: NativeAd?, modifier: Modifier, mainTabViewViewModel: MainTabViewViewModel) {
    // Seconds left before the close control becomes active. It is remembered per composition of
    // this view, so showing the view again starts over at 3.
    val timerState = remember { mutableStateOf(3) }
    // The outer layer is drawn with a plain Modifier, so the gradient fills the screen whatever
    // modifier the caller passed.
    Box(
        modifier = Modifier
            .background(brush = gradientBrush, shape = RectangleShape)
            .fillMaxSize(),
    ) {


        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Drawn before the ad content so that it sits beneath it. The empty trailing lambda
            // gives it no child content.
            BackgroundView() {
            }

            // When no ad is given, only the gradient and BackgroundView are drawn. No countdown or
            // close control appears.
            nativeAd?.let { nativeAds ->
                NativeAdView(
                    nativeAd = nativeAds,
                ) {
                    // Đếm ngược mỗi giây cho đến khi nút đóng hiện ra
                    LaunchedEffect(timerState.value) {
                        // The effect is keyed on the timer value, so each decrement recomposes and
                        // restarts it. For example, 3 becomes 2 after one second, a new effect
                        // starts and waits another second, and so on down to 0. At 0 the loop
                        // exits without further delay, so the whole countdown takes about three
                        // seconds.
                        while (timerState.value > 0) {
                            delay(1000L)
                            timerState.value -= 1
                        }
                    }

                    // The column starts below the top safe-area inset, which topSafeArea gives as
                    // a dp count, so the close control is not hidden under the status bar.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = topSafeArea().dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // A 24dp control pinned to the right edge. The corner radius of 18dp is
                        // larger than half its size, so it draws as a circle. Taps while the timer
                        // is above 0 do nothing.
                        Box(
                            modifier = Modifier
                                .align(Alignment.End)
                                .padding(end = 12.dp)
                                .background(
                                    color = Color(0xFF46474A),
                                    shape = RoundedCornerShape(18.dp)
                                )
                                .size(24.dp)
                                .clickable(onClick = {
                                    if (timerState.value <= 0) {
                                        // The only path by which this view reports that it should
                                        // close. It can happen only once the countdown has reached
                                        // 0.
                                        mainTabViewViewModel.updateShowInterNative(false)

                                    }
                                }),
                            contentAlignment = Alignment.Center
                        ) {
                            // Shows the remaining seconds as 3, 2 and then 1, and switches to the
                            // close icon when the value reaches 0.
                            if (timerState.value > 0) {
                                Text(
                                    text = "${timerState.value}",
                                    color = Color.White
                                )
                            } else {
                                Image(
                                    modifier = Modifier
                                        .size(10.dp),
                                    painter = painterResource(id = R.drawable.ic_close_native),
                                    contentDescription = "",
                                    contentScale = ContentScale.Inside
                                )
                            }
                        }
                        // This gap sits between the close control and the media whether or not the
                        // ad has media.
                        Spacer(modifier = Modifier.height(16.dp))
                        // The weight(1f) makes the media take all vertical space the other rows
                        // leave free. When the ad has no media there is no weighted child, and the
                        // remaining rows stack directly under the close control.
                        nativeAd.mediaContent?.let {
                            NativeAdMediaView(
                                Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                mediaContent = it,
                                nativeAd = nativeAds
                            )
                        }
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // An 8dp left margin for the icon row. It is kept even when the ad has
                            // no icon.
                            Spacer(modifier = Modifier.width(8.dp))
                            nativeAd.icon?.let {
                                // The icon is loaded by Coil from the icon's uri and clipped to
                                // 8dp corners inside a fixed 35dp square.
                                NativeAdIconView(
                                    modifier = Modifier
                                        .size(35.dp),
                                ) {
                                    AsyncImage(
                                        model = it.uri,
                                        contentDescription = null,
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .clip(RoundedCornerShape(8.dp))
                                    )
                                }
                            }
                            // Separates the icon from the text column. With no icon, the two
                            // spacers together leave a 16dp indent.
                            Spacer(modifier = Modifier.width(8.dp))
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
                                    // AdPurple is drawn first in the headline row, so it always
                                    // precedes the headline text.
                                    AdPurple()

                                    Spacer(modifier = Modifier.width(8.dp))

                                    // A missing headline leaves only AdPurple in the row.
                                    nativeAd.headline?.let {
                                        NativeAdHeadlineView {
                                            Text(
                                                modifier = Modifier,
                                                text = it,
                                                style = TextStyle(
                                                    color = Color.Black,
                                                    fontSize = 11.sp,
                                                    fontWeight = FontWeight(600),
                                                    fontFamily = poppinsFontFamily
                                                ),
                                            )
                                        }
                                    }
                                }
                                // The spacers around the rating stay in place even when the ad has
                                // no star rating, so the body keeps the same offset.
                                Spacer(modifier = Modifier.height(4.dp))
                                nativeAd.starRating?.let {
                                    // The rating value is turned into a drawable name once per
                                    // composition, before the NativeAdStarRatingView wrapper is
                                    // built.
                                    val starRating = starRatingDrawableName(it)

                                    NativeAdStarRatingView {
                                        Row(
                                            modifier = Modifier.wrapContentWidth(),
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {

                                            // The drawable is chosen by the name picked above; an
                                            // empty name draws nothing.
                                            NativeAdStarRatingContent(starRating)
                                        }
                                    }
                                }
                                Spacer(modifier = Modifier.height(4.dp))
                                // The body is capped at one line, so longer text is cut off at the
                                // end of the first line.
                                nativeAd.body?.let {
                                    Text(
                                        modifier = Modifier
                                            .padding(end = 4.dp)
                                            .padding(top = 2.dp),
                                        text = it,
                                        maxLines = 1,
                                        style = TextStyle(
                                            color = Color.Black.copy(alpha = 0.7f),
                                            fontSize = 10.sp,
                                            fontWeight = FontWeight(400),
                                            fontFamily = poppinsFontFamily
                                        )
                                    )
                                }
                            }
                        }
                        // The 8dp gap before the button is kept even when the ad has no
                        // call-to-action.
                        Spacer(modifier = Modifier.height(8.dp))
                        nativeAd.callToAction?.let {
                            // The button spans the width minus 12dp on each side and has a fixed
                            // height of 42dp. Its background comes from adsButtonBackground,
                            // applied after the padding, so the background does not cover the side
                            // padding.
                            NativeAdCallToActionView (
                                modifier = Modifier.fillMaxWidth()
                                    .padding(horizontal = 12.dp)
                                    .adsButtonBackground()
                                    .height(42.dp),
                            ) {
                                Text(
                                    modifier = Modifier.padding(horizontal = 2.dp),
                                    text = it,
                                    style = TextStyle(
                                        color = Color.White,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight(600),
                                        fontFamily = poppinsFontFamily
                                    )
                                )
                            }
                        }
                        // This empty spacer's only size comes from its padding. It leaves 24dp of
                        // blank space beneath the button.
                        Spacer(modifier = Modifier.padding(bottom = 24.dp))
                    }
                }
            }
        }
    }

}
