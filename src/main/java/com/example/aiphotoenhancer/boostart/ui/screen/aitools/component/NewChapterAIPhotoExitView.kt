/*
 * Draws a full-screen confirmation overlay, shown while a photo is still processing, that asks
 * whether the user wants to leave. Tapping "yes" calls onExit and tapping "no" calls
 * onContinueGen; the caller decides what either choice does, including hiding this overlay. The
 * view model's isShowAds state is collected so the overlay recomposes whenever it changes. An
 * optional native ad is placed under the buttons only while that flag is true. The layout is a
 * translucent full-screen Box holding one centred rounded card with an image, two lines of text, a
 * two-button row and the ad.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeNoneMediaView
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.bottomSafeArea
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

@Composable
fun NewChapterAIPhotoExitGenView(
    mainTabViewViewModel: MainTabViewViewModel,
    onExit: () -> Unit,
    onContinueGen: () -> Unit,
) {
    // collectAsState keeps this composable subscribed only while it is in composition. Each new
    // value triggers recomposition, which adds or removes the ad block.
    val isShowNativeAd by mainTabViewViewModel.isShowAds.collectAsState()
    // The 0.8 alpha keeps the screen behind faintly visible, and fillMaxSize stretches the tint
    // over the whole screen.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color(0xFFD3C0C0).copy(0.8f))) {
        // Padding comes before background, so the card is inset 20dp from each side. The 150dp
        // bottom padding is part of the centred bounds, which puts the card's visible centre 75dp
        // above the screen centre.
        Column(
            modifier = Modifier.align(Alignment.Center)
                .padding(horizontal = 20.dp)
                .padding(bottom = 150.dp)
                .background(Color(0xFFEAE1E1), RoundedCornerShape(16.dp)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The aspect ratio sets height from width: with 280dp of width left after the 28dp
            // side insets, the image is 280 × 25 / 140 = 50dp tall.
            Image(
                painter = painterResource(id = R.drawable.ai_exit_image),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 24.dp)
                    .padding(horizontal = 28.dp)
                    .fillMaxWidth()
                    .aspectRatio(140f / 25f)
            )

            Text(
                text = stringResource(R.string.photo_in_process), modifier = Modifier
                    .padding(top = 16.dp)
                    .padding(horizontal = 20.dp),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontFamily = poppinsFontFamily,
                    fontWeight = FontWeight(400),
                    color = Color(0xFF211E1E),
                    textAlign = TextAlign.Center,
                )
            )
            Text(
                text = stringResource(R.string.do_you_want_to_leave), modifier = Modifier
                    .padding(
                        top = 20.dp, bottom = 16.dp
                    )
                    .padding(horizontal = 20.dp), style = TextStyle(
                    fontSize = 16.sp,
                    fontFamily = poppinsFontFamily,
                    fontWeight = FontWeight(500),
                    color = Color(0xFF1E1A1A),
                    textAlign = TextAlign.Center,
                )
            )
            // Both buttons use weight(1f), so they split the row width left after the 20dp gap
            // equally. On a 300dp row each button is 140dp wide.
            Row(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(top = 24.dp, bottom = 20.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.Top
            ) {
                // clickable comes last in the modifier chain, so the whole 48dp weighted box is
                // the touch target, not just its label.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp)
                        .background(Color.Gray.copy(0.8f), RoundedCornerShape(8.dp))
                        .clickable {
                            // This is the only exit path in this view, and it only calls the
                            // callback.
                            onExit()
                        }, contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.yes), style = TextStyle(
                            fontSize = 16.sp,
                            fontFamily = poppinsFontFamily,
                            fontWeight = FontWeight(500),
                            color = Color(0xFFFFFFFF),
                            textAlign = TextAlign.Center,
                        )
                    )
                }
                // This box mirrors the "yes" button in size and colour. Only the callback and the
                // label's font weight differ.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp)
                        .background(Color.Gray.copy(0.8f), RoundedCornerShape(8.dp))
                        .clickable {
                            // Continuing generation is left to the caller; nothing here changes
                            // state.
                            onContinueGen()
                        }, contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "no", style = TextStyle(
                            fontSize = 16.sp,
                            fontFamily = poppinsFontFamily,
                            fontWeight = FontWeight(600),
                            color = Color(0xFFFFFFFF),
                            textAlign = TextAlign.Center,
                        )
                    )
                }
            }
            // The ad exists only while the collected flag is true. When it is false, the card ends
            // at the button row.
            if (isShowNativeAd) {
                // The border is drawn before the bottom padding, so it encloses that padding, and
                // the 140dp height applies to the content inside it. If bottomSafeArea() gave 48,
                // the bottom padding would be 24dp and the bordered area 164dp tall. The second
                // argument is a colour passed positionally to the ad view.
                NewChapterNativeNoneMediaView(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .border(1.dp, Color(0x333A3333), RoundedCornerShape(12.dp))
                        .padding(bottom = (bottomSafeArea()/2).dp)
                        .fillMaxWidth()
                        .height(140.dp),
                    Color(0xFFF75555)
                )
            }
        }
    }
}
