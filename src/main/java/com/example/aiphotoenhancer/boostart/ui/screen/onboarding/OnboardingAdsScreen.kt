package com.example.aiphotoenhancer.boostart.ui.screen.onboarding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.ShowNativeFullSplashAds
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeFullScreenViewModel
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.utils.bottomSafeArea
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * The onboarding page shown between pages 2 and 3 when ads are on: the full-screen onboarding
 * native (preloaded by page 1), whose close button goes on. With no ad loaded the page moves on by
 * itself, and a Next label stays at the bottom in case the move is interrupted by a swipe.
 */
@Composable
fun OnboardingAdsScreen(
    onNext: () -> Unit,
) {
    val context = LocalContext.current
    // Taken once per entry into composition; this page owns the ad and destroys it on leaving.
    val nativeAd = remember { NewChapterNativeFullScreenViewModel.getNextAd(context) }
    DisposableEffect(nativeAd) {
        onDispose { nativeAd?.destroy() }
    }

    if (nativeAd != null) {
        ShowNativeFullSplashAds(
            nativeAd,
            Modifier,
            (context as BaseActivity).mainTabViewViewModel,
            onNext
        )
    } else {
        LaunchedEffect(Unit) {
            onNext()
        }
        BackgroundView {
            Text(
                text = stringResource(R.string.next),
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 16.dp, bottom = bottomSafeArea().dp + 16.dp)
                    .clickable { onNext() },
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = poppinsFontFamily,
                )
            )
        }
    }
}
