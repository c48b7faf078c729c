/*
 * Renders the first of three onboarding pages: a full-width artwork is stacked under a foreground
 * illustration, and a bottom panel holds a gradient headline, a page indicator and a "next"
 * action. When the screen first enters composition it starts two ad loads. Two state flows from
 * MainTabViewViewModel decide whether a native ad is shown under that panel. Navigation is left to
 * the caller, which receives a callback when "next" is tapped.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.Onboarding.NativeOnboarding1View
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeFullScreenViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeOnboard3ViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.onboarding.component.NewChapterPageIndicator
import com.example.aiphotoenhancer.boostart.utils.bottomSafeArea
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * Draws the page from the model's ad state and calls onClickContinueButton only from the tap on
 * the "next" label; it never navigates by itself.
 */
@Composable
fun Onboarding1Screen(
    model: MainTabViewViewModel,
    onClickContinueButton: () -> Unit
) {
    // collectAsState makes the screen recompose whenever either flow emits, so the ad slot appears
    // or disappears as the model's values change.
    val isShowAds = model.isShowAds.collectAsState()
    val setupNativeInAppModel = model.setupNativeInAppModel.collectAsState()
    val context = LocalContext.current

    // The Unit key runs this block once per entry into composition, so recomposition does not
    // start the loads again.
    LaunchedEffect(Unit) {
        NewChapterNativeFullScreenViewModel.loadAd(context)
        NewChapterNativeOnboard3ViewModel.loadAd(context)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // With fillMaxWidth and a 360:527 ratio, the height follows the width: a 360dp-wide screen
        // gives 527dp, and a 400dp-wide screen gives about 585.6dp.
        Image(
            painter = painterResource(R.drawable.bg_ob_1),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(360f / 527f),
            contentScale = ContentScale.FillWidth
        )
        // This uses the same ratio as the background, so the illustration lines up exactly over
        // the background art.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.TopCenter)
        ) {
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                Image(
                    painter = painterResource(R.drawable.img_ob1),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(360f / 527f),
                    contentScale = ContentScale.FillWidth
                )
            }
        }
        // The column wraps its content and is anchored to the bottom, so when the ad is added
        // below the panel it pushes the panel upward instead of overflowing the screen.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .align(Alignment.BottomCenter)
        ) {
            // The fixed 204dp height matches the overlay's 360:204 ratio at a 360dp width.
            Box(
                modifier = Modifier
                    .height(204.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // FillBounds stretches the overlay to its measured size without cropping, even
                // when the screen's aspect ratio differs from the art.
                Image(
                    painter = painterResource(R.drawable.overlay_ob1),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(360f / 204f),
                    contentScale = ContentScale.FillBounds

                )
                // This is declared after the overlay, so it is drawn on top of it, and the Box
                // centers it; the gradient brush spans the text's width from pink through orange
                // to yellow.
                Text(
                    "One touch to change your image style",
                    style = TextStyle(
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        fontStyle = FontStyle.Italic,
                        fontFamily = poppinsFontFamily,
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFFF893FF),
                                Color(0xFFFF7707),
                                Color(0xFFFFDE03),
                            )
                        ),
                        textAlign = TextAlign.Center
                    ),
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .padding(horizontal = 32.dp)
                )
                // This is pinned to the bottom of the 204dp panel, so the indicator and the "next"
                // label sit below the centered headline.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 8.dp)
                ) {
                    // The indicator shows three pages with page 0, the first, marked as current.
                    NewChapterPageIndicator(3, 0, Modifier)
                    // The weighted spacer takes up the row's leftover width, which pushes the
                    // "next" label to the far end.
                    Spacer(Modifier.weight(1f))
                    // Padding comes before clickable in the chain, so the bottom 8dp gap is
                    // outside the tap area.
                    Text(
                        stringResource(R.string.next),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W500,
                            fontFamily = poppinsFontFamily,
                            textAlign = TextAlign.Center
                        ),
                        modifier = Modifier
                            .padding(bottom = 8.dp)
                            .clickable {
                                onClickContinueButton()
                            }
                    )
                }
            }
            // The explicit == true treats any value other than true as hidden, and both flags must
            // be set for the ad to show.
            if (isShowAds.value && setupNativeInAppModel.value.showNativeOnboarding1 == true) {
                // The bottom padding is the value from bottomSafeArea, converted to dp, plus 12dp:
                // an inset of 24 gives 36dp, which keeps the ad above the system bar area.
                NativeOnboarding1View(
                    modifier = Modifier
                        .background(Color.White)
                        .padding(bottom = bottomSafeArea().dp + 12.dp),
                    extraValue = Color(0xFFF75555)
                )
            }
        }
    }
}
