/*
 * Shows the second onboarding page: a cropped full-screen image sits behind a column anchored to
 * the bottom. The column holds a gradient headline, a three-dot page indicator and a "next" label.
 * Tapping the label calls the caller's onClickContinueButton, so the caller decides where
 * navigation goes.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.onboarding.component.NewChapterPageIndicator
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

@Composable
fun Onboarding2Screen(
    mainTabViewViewModel: MainTabViewViewModel,
    onClickContinueButton: () -> Unit,
) {


    // Children of a Box are drawn in declaration order, so the bottom Column declared later paints
    // over the image.
    Box(
        Modifier.fillMaxSize(),
    ) {


        Box {

            // ContentScale.Crop scales the image to cover the whole screen while keeping its
            // aspect ratio, trimming whatever overflows.
            Image(
                painter = painterResource(R.drawable.img_ob2),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.TopCenter)
                    .fillMaxWidth(),
                contentScale = ContentScale.Crop,
            )
        }
        // Anchored to the bottom centre of the root Box, 36dp above the screen edge, so the
        // controls stay low whatever the screen height.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 36.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {


            // Modifier order matters here: the 12dp bottom gap sits outside the full-width area,
            // while the 20dp horizontal padding insets the text inside it.
            Box(
                Modifier
                    .padding(bottom = 12.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp), contentAlignment = Alignment.Center
            ) {

                Column(
                    modifier = Modifier.padding(top = 8.dp), horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // The brush spreads the three colours left to right across the laid-out text
                    // width, so a line break changes where each colour falls.
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .padding(top = 12.dp),
                        text = "Remove background fast and smoothly",
                        style = TextStyle(
                            brush = Brush.horizontalGradient(
                                listOf(
                                    Color(0xFFF893FF),
                                    Color(0xFFFF7707),
                                    Color(0xFFFFDE03),
                                )
                            ),
                            fontSize = 22.sp,
                            fontWeight = FontWeight(700),
                            fontStyle = FontStyle.Italic,
                            fontFamily = poppinsFontFamily,
                            textAlign = TextAlign.Center,
                        )
                    )
                }
            }


            // The row's width comes from the full-width Box above, which makes the Column that
            // wide, giving the weighted Spacer room to push "next" to the right.
            Row(
                Modifier.padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {


                // Count and selected index are fixed constants for this page and are not read from
                // any state.
                NewChapterPageIndicator(
                    count = 3, selectedIndex = 1
                )

                // Weight 1f makes the Spacer take all leftover row width after the indicator and
                // the label are measured.
                Spacer(Modifier.weight(1f))


                // Because clickable comes after padding, the 8dp bottom padding lies outside the
                // tappable area.
                Text(
                    stringResource(R.string.next),
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = poppinsFontFamily,
                        textAlign = TextAlign.Center,
                    ),
                    modifier = Modifier
                        .padding(bottom = 8.dp)
                        .clickable {
                            // This is the only way forward from this screen; it changes no state
                            // itself.
                            onClickContinueButton()
                        }

                )

            }
        }
    }
}
