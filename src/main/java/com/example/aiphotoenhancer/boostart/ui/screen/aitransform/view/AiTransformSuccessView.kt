/*
 * Shows the result image loaded from `url`, with back and close buttons, a download button and an
 * ad area below it. The local `isSettingWallpaper` flag is set while the download coroutine runs,
 * and it drives a full-screen overlay that blocks input. The close button passes a return to home
 * as the callback to `NewChapterInterAds.showAds`. Whether the native ad or a fixed-height spacer
 * fills the bottom depends on two flags collected from `MainTabViewViewModel`.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import android.app.Activity
import android.widget.Toast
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeTempInAppLanguageView
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.component.PurpleButton
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel.NewChapterAIPhotoViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.onBackPress
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.service.NewChapterDownloadImageExternalStorageService
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The screen reads its ad flags from `mainTabViewViewModel`, and `url` is both the image shown and
 * the source the download step fetches.
 */
@Composable
fun AiTransformSuccessView(
    mainTabViewViewModel: MainTabViewViewModel,
    newChapterAiPhotoViewModel: NewChapterAIPhotoViewModel,
    url: String,
) {
    val context = LocalContext.current
    // This flag and `isShowNativeAds` are collected as Compose state, so a change in either view
    // model flow recomposes the screen and can swap the ad area for the spacer.
    val isShowAds by mainTabViewViewModel.isShowAds.collectAsState()
    // This flag is true only between the start and end of the download coroutine, and while it is
    // true the blocking progress overlay is composed.
    var isSettingWallpaper by remember { mutableStateOf(false) }
    val isShowNativeAds by mainTabViewViewModel.isShowNativeAds.collectAsState()
    // The scope is tied to this composition, so a download still running when the screen leaves
    // composition is cancelled with it.
    val scope = rememberCoroutineScope()
    val categoryModels by newChapterAiPhotoViewModel.categoryModels.collectAsState()
    BackgroundView {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(top = topSafeArea().dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = { context.onBackPress() }) {
                    Image(
                        painter = painterResource(R.drawable.back_arrow_new),
                        contentDescription = "Back Button",
                        modifier = Modifier.size(47.dp),
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                // `context` is cast to `Activity` here, so this screen must be hosted where
                // `LocalContext` is an `Activity` or the cast throws when the button is tapped.
                IconButton(onClick = {
                    NewChapterInterAds.showAds(context as Activity) {
                        // Restarting at `HomeActivity` is passed as the callback to `showAds`, not
                        // called directly, so the navigation happens through whatever `showAds`
                        // does with that callback.
                        HomeActivity.startAndClearTask(context)
                    }
                }) {
                    Image(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = "Close Button",
                        modifier = Modifier.size(42.dp),
                    )
                }
            }
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Successfully title
                Text(
                    text = "Successfully!",
                    modifier = Modifier.padding(bottom = 12.dp),
                    style =
                        TextStyle(
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = poppinsFontFamily,
                            textAlign = TextAlign.Center,
                        ),
                )
                // `weight(1f)` gives this box all the height left after the title, the download
                // button and the ad area. With `ContentScale.Fit`, the image shrinks to fit that
                // space and keeps its aspect ratio.
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    url?.let {
                        // Coil loads `url` asynchronously, so the box stays empty until the image
                        // arrives.
                        AsyncImage(
                            model = it,
                            contentDescription = "Image Result",
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .background(Color.Transparent),
                            contentScale = ContentScale.Fit,
                        )
                    }
                }
                // Download button
                PurpleButton(
                    text = stringResource(R.string.download),
                    icon = painterResource(R.drawable.ic_download),
                    modifier =
                        Modifier
                            .width(180.dp)
                            .height(66.dp)
                            .padding(top = 16.dp),
                    onClick = {
                        scope.launch {
                            // The flag is set before the suspending download call so the overlay
                            // appears for the whole time the call is pending.
                            isSettingWallpaper = true
                            // A new random UUID is used as the file name on every tap, so pressing
                            // Download twice saves two separate copies rather than overwriting
                            // one.
                            NewChapterDownloadImageExternalStorageService.downloadAndSaveToGallery(
                                context = context,
                                url = url,
                                fileName = UUID.randomUUID().toString(),
                            )
                            // The toast is reached only after `downloadAndSaveToGallery` returns,
                            // so it follows the save rather than the tap.
                            Toast
                                .makeText(context, "Download Successful", Toast.LENGTH_SHORT)
                                .show()
                            // Clearing the flag removes the overlay and re-enables the buttons
                            // underneath it.
                            isSettingWallpaper = false
                        }
                    },
                )

                // Native Ads
                if (isShowAds && isShowNativeAds) {
                    // The native ad is shown only when both `isShowAds` and `isShowNativeAds` are
                    // true. If either is false, the spacer below takes its place.
                    NewChapterNativeTempInAppLanguageView(Modifier, Color(0xFF852DF8))
                } else {
                    // Reserving 260 dp keeps the weighted image box from growing into the space
                    // the ad would otherwise take.
                    Box(modifier = Modifier.height(260.dp))
                }
            }
        }
        // Full screen overlay while downloading
        if (isSettingWallpaper) {
            // The overlay is declared after the main column inside `BackgroundView`, so it is
            // composed after the screen content. Its `0x80` alpha dims that content to about half
            // opacity.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0x80000000))
                    .clickable { }, // Intercept clicks
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The indicator has no progress value, so it spins indefinitely until
                    // `isSettingWallpaper` returns to false.
                    CircularProgressIndicator(
                        modifier = Modifier.size(70.dp),
                        color = Color(0xFF6E8BFF),
                        strokeWidth = 5.dp
                    )
                    // This label is fixed text, unlike the Download button, which uses a string
                    // resource.
                    Text(
                        modifier = Modifier.padding(top = 24.dp),
                        text = "Processing...",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = poppinsFontFamily
                    )
                }
            }
        }
    }
}
