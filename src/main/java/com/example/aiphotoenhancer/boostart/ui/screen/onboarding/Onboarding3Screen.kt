/*
 * Draws the third onboarding page: a full-width hero image pinned to the top, with a bottom panel
 * above it holding a gradient headline, a three-position page indicator and a "next" label that
 * calls the caller's continue callback. Two flows from MainTabViewViewModel decide whether a
 * native ad appears under the panel. An ad load starts once when the screen enters composition.
 * The bottom panel is declared after the image in the outer Box, so where the two meet the panel
 * is drawn on top of the image.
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
import androidx.compose.runtime.getValue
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
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.Onboarding.NativeOnboarding3View
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterMultipleNativeCollapseViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.onboarding.component.NewChapterPageIndicator
import com.example.aiphotoenhancer.boostart.utils.bottomSafeArea
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

@Composable
fun Onboarding3Screen(
    mainTabViewViewModel: MainTabViewViewModel,
    onClickContinueButton: () -> Unit,
) {
    // Both values are collected as Compose state, so each new emission recomposes the screen and
    // can show or hide the ad below the panel.
    val isShowAds by mainTabViewViewModel.isShowAds.collectAsState()
    val setupNativeInAppModel by mainTabViewViewModel.setupNativeInAppModel.collectAsState()
    val context = LocalContext.current

    // Keyed on Unit, the load runs once each time the screen enters composition, not on every
    // recomposition. Leaving and returning to this screen starts it again.
    LaunchedEffect(Unit) {
        NewChapterMultipleNativeCollapseViewModel.loadAd(context, mainTabViewViewModel)
    }

    // A Box draws its children in order, so the bottom Column, added second, paints over the image
    // column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // Height follows width at 527/360. For example, a 360 dp wide screen gives a 527
                // dp tall image. FillWidth scales the drawable to that width.
                Image(
                    painter = painterResource(R.drawable.img_ob3),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(360f / 527f),
                    contentScale = ContentScale.FillWidth,
                )
            }
        }

        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The fixed 204 dp height is the frame inside which the overlay, the centered headline
            // and the bottom-aligned indicator row are placed.
            Box(
                modifier = Modifier
                    .height(204.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // FillBounds stretches the overlay to a 300/170 box. At 360 dp width this is 360 ×
                // 170 / 300 = 204 dp tall, which exactly matches the parent height.
                Image(
                    painter = painterResource(id = R.drawable.overlay_ob1),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(300f / 170f),
                    contentScale = ContentScale.FillBounds
                )

                // The gradient runs left to right, pink to orange to yellow, across the bounds of
                // the text it paints.
                val brush = Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFFF893FF), Color(0xFFFF7707), Color(0xFFFFDE03)
                    )
                )

                val textStyle = TextStyle(
                    brush = brush,
                    fontSize = 31.sp,
                    fontWeight = FontWeight.Bold,
                    fontStyle = FontStyle.Italic,
                    fontFamily = poppinsFontFamily,
                    textAlign = TextAlign.Center
                )

                // The stacked paddings add up to 20 dp on top and 32 dp on each side. Unlike the
                // "next" label, this headline is a literal rather than a string resource.
                Text(
                    text = "Enhance Your Photo In One Touch",
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .padding(horizontal = 32.dp)
                        .padding(top = 12.dp),
                    style = textStyle
                )

                // Aligned to the bottom of the 204 dp box, the row sits below the centered
                // headline, with 16 dp side and 8 dp bottom insets.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 8.dp ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ){

                    // Selects index 2 out of a count of 3 for this third page.
                    NewChapterPageIndicator(
                        count = 3,
                        selectedIndex = 2,
                        modifier = Modifier
                    )

                    // The weighted Spacer takes all leftover width in the row, pushing the "next"
                    // label to the right edge.
                    Spacer(
                        modifier = Modifier.weight(1f)
                    )

                    // Because padding comes before clickable in the modifier chain, the 8 dp
                    // bottom padding lies outside the tappable area.
                    Text(
                        text = stringResource(R.string.next),
                        modifier = Modifier
                            .padding(bottom = 8.dp)
                            .clickable{
                                onClickContinueButton()
                            },
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = poppinsFontFamily,
                            textAlign = TextAlign.Center
                        )
                    )
                }

            }

            // The ad shows only when ads are enabled and the onboarding-3 flag is set. Comparing
            // with true also treats a null flag as hidden.
            if (isShowAds && setupNativeInAppModel.showNativeOnboarding3 == true){

                // The bottom padding is the bottomSafeArea() value taken as dp plus 12 dp, which
                // keeps the ad content clear of the bottom system area. The white background fills
                // behind that padding.
                NativeOnboarding3View(
                    modifier = Modifier
                        .background(Color.White)
                        .padding(bottom = ( bottomSafeArea().dp + 12.dp)),
                    color = Color(0xFFF75555),
                )
            }

        }
    }

}
