/*
 * Shows a collapsible native ad banner in Compose, built from ads handed out by
 * NewChapterMultipleNativeCollapseViewModel for the main tab. NewChapterNativeBannerCollapseView
 * holds the current NativeAd in state, destroys it when it leaves composition, and passes it to
 * ShowNativeBannerCollapseView for drawing. That view reads three flows from MainTabViewViewModel:
 * the CTR config, whether the ad was clicked, and whether this is the first collapse ad. From
 * these it decides whether the top-left arrow is shown and whether it can be tapped. Tapping an
 * enabled arrow resets the clicked flag before calling the caller's turn-off callback.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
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
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterMultipleNativeCollapseViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Builds the block on a fresh Modifier and appends it with then, so the block cannot see earlier
 * links. For example, Modifier.padding(4.dp).applyIf(false) { size(24.dp) } gives back just the
 * padding.
 */
fun Modifier.applyIf(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier =
    if (condition) this.then(modifier(Modifier)) else this

/**
 * The rate is passed through as the chance, in percent, that the arrow starts out not tappable.
 * Any value other than -1 is used as given.
 */
@Composable
fun NewChapterNativeBannerCollapseView(
    mainTabViewViewModel: MainTabViewViewModel,
    modifier: Modifier = Modifier,
    clickRate: Int = -1, // -1 takes the rate from the remote CTR config
    onClickTurnOffAds: () -> Unit,
    onClickTurnOnAds: () -> Unit,
) {
    // Kept with remember, so it lasts across recompositions. An ad from an earlier composition of
    // this call site is dropped, because a new entry into composition starts again from null.
    var nativeAd by remember { mutableStateOf<NativeAd?>(null) }
    val context = LocalContext.current
    // Runs on every recomposition, not only the first. Each non-null result replaces the shown ad,
    // while a null result keeps the ad already held.
    NewChapterMultipleNativeCollapseViewModel.getNextAd(context, mainTabViewViewModel)?.let {
        nativeAd = it
    }

    // Keyed on Unit, so the effect is set up once when the view enters composition. The dispose
    // block runs when the view leaves composition.
    DisposableEffect(key1 = Unit) {
        onDispose {
            Log.d("DKM Android123", "native deinit")
            nativeAd?.destroy()
            nativeAd = null
        }
    }

    Log.e("NativeCollapse", nativeAd.toString())
    // Nothing is drawn until the view model has supplied at least one ad.
    nativeAd?.let {
        ShowNativeBannerCollapseView(mainTabViewViewModel, it, modifier, onClickTurnOffAds, onClickTurnOnAds, clickRate)
    }
}

@Composable
fun ShowNativeBannerCollapseView(
    mainTabViewViewModel: MainTabViewViewModel,
    ad: NativeAd?,
    modifier: Modifier,
    onClickTurnOffAds: () -> Unit,
    onClickTurnOnAds: () -> Unit,
    clickRateClose: Int,
) {
    // rememberSaveable keeps the flag across activity recreation. The effect below can still
    // overwrite it when it runs again.
    var enableTurnOffButton by rememberSaveable { mutableStateOf(false) }
    val ctrNative by mainTabViewViewModel.ctrNative.collectAsState()
    var clickRateClose = clickRateClose
    // A value of -1 means the rate comes from ctrNative.other. When that is null the rate becomes
    // 0, and random < 0 is never true, so the arrow is always tappable.
    if (clickRateClose == -1) {
        clickRateClose = ctrNative.other ?: 0
    }
    val ntAdClicked by mainTabViewViewModel.ntAdClicked.collectAsState()
    val isFirstAdCollapse by mainTabViewViewModel.isFirstAdCollapse.collectAsState()

    // A recorded ad click makes the arrow tappable at once, whatever the rate.
    if (ntAdClicked) {
        enableTurnOffButton = true
        Log.d("TestRandom", "Click duoc roi")
    } else {
        // The draw happens once each time this branch enters composition. If ntAdClicked goes true
        // and then false again, the effect leaves and comes back, so a new number is drawn.
        LaunchedEffect(Unit) {
            // The range is inclusive, so 101 values are possible. With a rate of 30, values 0 to
            // 29 (30 of 101) leave the arrow not tappable. Values 30 to 100 make it tappable.
            val random = (0..100).random()
            Log.d("TestRandom", "random = $random")
            // Min 0 <= random <= 100
            enableTurnOffButton = !(random < clickRateClose)
        }
    }

    // The banner height is fixed at 260 dp whatever the ad supplies. The clickable on the box only
    // logs, but it still takes taps that land on empty parts of the banner.
    Box(modifier = modifier
        .background(Color.White)
        .fillMaxWidth()
        .height(260.dp)
        .clickable {
            Log.d("DKM Android", "dkm android ngu vkl")
        },
        contentAlignment = Alignment.TopStart
    ) {
        // With no ad the white box is left empty but still takes up its 260 dp.
        if (ad == null) {
            return@Box
        }
        NativeAdView(nativeAd = ad) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // The media area is 120 dp high. The arrow is placed over its top-left corner,
                // because both sit in the same TopStart box.
                Box(modifier = Modifier
                    .height(120.dp)
                    .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart) {
                    ad.mediaContent?.let { mediaContent ->
                        NativeAdMediaView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(120.dp), mediaContent = mediaContent,
                            nativeAd = ad,
                        )
                    }
                    // When isFirstAdCollapse is true no arrow is drawn at all, so the banner
                    // cannot be collapsed from here.
                    if (!isFirstAdCollapse) {
                        if (enableTurnOffButton) {
                            Image(imageVector = Icons.Default.KeyboardArrowDown,
                                contentDescription = "",
                                modifier =
                                Modifier
                                    .padding(start = 16.dp, top = 16.dp)
                                    .align(Alignment.TopStart)
                                    .border(1.dp,
                                        Color(0xFF362B44),
                                        RoundedCornerShape(12.dp))
                                    .size(24.dp)
                                    .background(Color.White, RoundedCornerShape(12.dp))
                                    .clickable {
                                        // The clicked flag is reset first, so a later banner goes
                                        // back to the random draw instead of being tappable at
                                        // once.
                                        mainTabViewViewModel.updateNtAdClicked(false)
                                        onClickTurnOffAds()
                                    })
                        } else {
                            // This arrow looks the same as the tappable one but has no click
                            // handler, so tapping it does nothing visible.
                            Image(imageVector = Icons.Default.KeyboardArrowDown,
                                contentDescription = "",
                                modifier =
                                Modifier
                                    .padding(start = 16.dp, top = 16.dp)
                                    .align(Alignment.TopStart)
                                    .border(1.dp,
                                        Color(0xFF362B44),
                                        RoundedCornerShape(12.dp))
                                    .size(24.dp)
                                    .background(Color.White, RoundedCornerShape(12.dp)))
                        }
                    }
                }

                Row(modifier = Modifier.padding(
                    start = 8.dp,
                    end = 8.dp,
                ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // If the ad has no icon, or the icon has no drawable, nothing takes up the 35
                    // dp slot.
                    ad.icon?.let { icon ->
                        NativeAdIconView(modifier =
                        Modifier
                            .padding(4.dp)
                            .size(35.dp)) {
                            icon.drawable?.toBitmap()?.let { bitmap ->
                                Image(
                                    bitmap = bitmap.asImageBitmap(),
                                    contentDescription = "icon"
                                )
                            }
                        }
                    }

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The ad badge and body text sit inside the headline block, so they only
                        // appear when the ad has a headline.
                        ad.headline?.let { headline ->
                            NativeAdHeadlineView {
                                Text(text = headline,
                                    maxLines = 1,
                                    style = TextStyle(
                                        fontSize = 15.sp,
                                        lineHeight = 19.05.sp,
                                        fontFamily = poppinsFontFamily,
                                        fontWeight = FontWeight(700),
                                        color = Color.Black,
                                    )
                                )
                            }

                            // Ads badge Purple
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,

                                ) {
                                AdPurple()
                                // The body is cut to one line. The three padding calls add up to
                                // 12 dp at the end, 8 dp at the start and 2 dp at the top.
                                ad.body?.let { body ->
                                    Text(text = body,
                                        modifier = Modifier
                                            .padding(end = 4.dp)
                                            .padding(top = 2.dp)
                                            .padding(horizontal = 8.dp),
                                        maxLines = 1,
                                        style = TextStyle(
                                            fontSize = 11.sp,
                                            lineHeight = 15.24.sp,
                                            fontFamily = poppinsFontFamily,
                                            fontWeight = FontWeight(500),
                                            color = Color.Black,
                                        )
                                    )
                                }
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.height(8.dp))

                // Without a call-to-action text the button is left out. The spacers on either side
                // still add 16 dp in total.
                ad.callToAction?.let { callToAction ->
                    NativeAdCallToActionView(modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .adsButtonBackground()
                        .height(42.dp)
                    ) {
                        // The 12 dp top padding pushes the single line of text down inside the
                        // fixed 42 dp button, because there is no vertical centring.
                        Text(text = callToAction,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 12.dp),
                            style = TextStyle(textAlign = TextAlign.Center)
                                .copy(
                                    fontSize = 15.sp,
                                    lineHeight = 19.05.sp,
                                    fontWeight = FontWeight(500),
                                    color = Color.White,
                                    fontFamily = poppinsFontFamily
                                ))
                    }
                }

                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }

}
