/*
 * Shows the screen that follows a successful save: a header with back and home actions, a success
 * message, the saved image loaded from url, and a button to start over with another photo. A setup
 * model collected from MainTabViewViewModel decides whether the screen asks that view model to
 * show the collapsible native slot. Both home and try-again hand their navigation to
 * NewChapterInterAds.showAds as a callback rather than navigating directly. isFromEnhance picks
 * which photo-selection activity try-again opens, and the VIP flag from
 * NewChapterSharedPrefsHelper decides whether a watermark covers the image.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.download

import android.app.Activity
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.HomeActivity
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.AISelectPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.resultpreview.HuanButton
import com.example.aiphotoenhancer.boostart.ui.screen.rooteditor.AiToolsSelectPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.onBackPress
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper

@Composable
fun AIPhotoDownloadScreen(
    mainTabViewViewModel: MainTabViewViewModel,
    recentViewModel: NewChapterRecentWallpaperViewModel,
    url: String,
    isFromEnhance: Boolean,
) {

    val context = LocalContext.current
    // Collecting the state flow recomposes this screen whenever a new setup model is emitted, so
    // the check below is re-evaluated each time.
    val setupNativeInAppModel  by mainTabViewViewModel.setupNativeInAppModel.collectAsState()

    //handle show/hide nt collapse or not if have nt in app
    if (setupNativeInAppModel.is_show_nt_collapse_or_nt_inApp_in_someWhere == true){
        // Keyed on Unit, the effect runs once each time the condition brings it into composition.
        // It runs again only if the flag goes false and then true. Nothing on this screen sets the
        // flag back to false.
        LaunchedEffect(Unit) {
            mainTabViewViewModel.updateShowNativeCollaspe(true)
        }
    }

    BackgroundView() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {

            // topSafeArea() is converted to dp and applied as top padding, keeping the header
            // clear of the status bar area.
            Column(modifier = Modifier.padding(top = topSafeArea().dp)) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 0.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {

                    // Keying remember on context keeps the same click lambda across recompositions
                    // and rebuilds it only when the context changes.
                    val onBack = remember(context) {
                        { context.onBackPress() }
                    }

                    IconButton(onClick = onBack, content = backButton1)

                    // The weighted spacer takes all remaining width, so back sits at the start and
                    // home at the far end of the row.
                    Spacer(modifier = Modifier.weight(1f))

                    val onHome = remember(context) {
                        {
                            // The cast assumes LocalContext is an Activity; any other context
                            // makes this cast throw when home is tapped.
                            NewChapterInterAds.showAds(context as Activity) {
                                HomeActivity.startAndClearTask(context)
                            }
                        }
                    }

                    IconButton(onClick = onHome, content = homeButton1)
                }

                // Success Message
                Row(
                    modifier = Modifier
                        .padding(top = 20.dp, bottom = 12.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // The style is rebuilt on every recomposition of this row; only the text
                    // colour, weight and font family differ from defaults.
                    val textStyle = TextStyle(
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = poppinsFontFamily,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = "Save Successfully",
                        style = textStyle,
                    )
                    Image(
                        painter = painterResource(R.drawable.ic_checked_download_success),
                        contentDescription = "Checked",
                        modifier = Modifier.padding(start = 2.dp)
                    )
                }

                Column {

                    Box(
                        contentAlignment = Alignment.TopStart
                    ) {
                        // aspectRatio is applied after the 24dp horizontal padding, so it uses the
                        // inner width. For example, a 360dp-wide screen gives 312dp of width and
                        // 312 × 12 / 9 = 416dp of height. Crop fills that box. The clip and the
                        // border share the same 16dp shape, so the gradient border follows the
                        // rounded corners.
                        AsyncImage(
                            model = url,
                            contentDescription = "ResultQQQQQ",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 24.dp)
                                .aspectRatio(9f / 12f)
                                .clip(RoundedCornerShape(16.dp))
                                .border(
                                    width = 1.dp,
                                    brush = Brush.linearGradient(
                                        listOf(
                                            Color.White.copy(alpha = 0.9f),
                                            Color.White.copy(alpha = 0.2f),
                                            Color.White
                                        )
                                    ), shape = RoundedCornerShape(16.dp)
                                ),
                            contentScale = ContentScale.Crop
                        )
                        // The VIP flag is read on each recomposition. Non-VIP users get the
                        // watermark drawn over the image, and VIP users see the image alone.
                        if (!NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                            // As a later child of the Box, the watermark draws on top of the
                            // image. It is aligned 16dp above the image's bottom edge.
                            Image(
                                painter = painterResource(R.drawable.water_mark_new),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(bottom = 16.dp)
                                    .align(Alignment.BottomCenter),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }

                    // Try Again Button
                    Spacer(modifier = Modifier.height(24.dp))
                    // The string is resolved outside remember, so a configuration change still
                    // picks up the current translation.
                    val tryAgainText = stringResource(R.string.try_again_with_another_photo)
                    // isFromEnhance is a key, so a changed flag produces a new lambda instead of
                    // keeping the branch chosen at first composition.
                    val onTryAgain = remember(isFromEnhance, context) {
                        {
                            // false opens AISelectPhotoActivity; true opens
                            // AiToolsSelectPhotoActivity. Both paths go through the same ad call
                            // and the same intent flags.
                            if (!isFromEnhance) {
                                NewChapterInterAds.showAds(context as Activity) {
                                    val intent =
                                        Intent(context, AISelectPhotoActivity::class.java).apply {
                                            // With CLEAR_TOP plus SINGLE_TOP, an instance of the
                                            // target already in the task has every activity above
                                            // it finished and receives the intent in onNewIntent
                                            // instead of being recreated. If no such instance
                                            // exists, a new one is started.
                                            flags =
                                                FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP
                                        }
                                    (context as Activity).startActivity(intent)
                                }
                            } else {
                                NewChapterInterAds.showAds(context as Activity) {
                                    val intent =
                                        Intent(context, AiToolsSelectPhotoActivity::class.java).apply {
                                            flags =
                                                FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP
                                        }
                                    (context as Activity).startActivity(intent)
                                }
                            }
                        }
                    }

                    // Padding is applied before background, so the pill-shaped gradient is inset
                    // 16dp at the sides and stops 16dp above the bottom edge.
                    HuanButton(
                        text = tryAgainText,
                        iconStart = R.drawable.ic_blink,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 16.dp)
                            .fillMaxWidth()
                            .background(
                                brush = Brush.linearGradient(
                                    listOf(
                                        Color(0xFF85EBFF),
                                        Color(0xFFAC70FF),
                                    )
                                ),
                                shape = RoundedCornerShape(100.dp)
                            ),
                        onClick = onTryAgain
                    )
                }
            }
        }
    }

}

/**
 * A single top-level composable lambda serves as the back button's content, so the same instance
 * is passed to IconButton on every composition.
 */
val backButton1: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_back_preview_model),
        contentDescription = "Back",
        tint = Color.Black
    )
}

/**
 * Built like backButton1 but with the home icon, and passed as the content of the header's
 * right-hand IconButton.
 */
val homeButton1: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_back_to_home),
        contentDescription = "Home",
        tint = Color.Black
    )
}
