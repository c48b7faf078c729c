/*
 * Shows the result of a background removal as a before/after slider that compares the recent
 * bitmap from recentViewModel with the image at urlResult, plus buttons to go back, go home,
 * generate art from the result, or download it. Every download path ends in the local download(),
 * which asks for write permission, then saves the URL to the gallery in a coroutine while a
 * full-screen spinner covers the screen. For non-VIP users with ads enabled, a dialog comes first,
 * and its watch action runs a rewarded ad, or an interstitial if that fails, before downloading.
 * Dialog and spinner state live in this composition, while ad visibility and native-ad setup are
 * collected from MainTabViewViewModel flows.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removebackground

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.HomeActivity
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeTempInAppLanguageView
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.common.DialogDownload
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.component.NewChapterGenDownloadButtons
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart.AIPhotoGenArtActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel.NewChapterAIPhotoViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.testing.BeforeAfterImageSliderUrl
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.onBackPress
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.service.NewChapterDownloadImageExternalStorageService
import com.example.aiphotoenhancer.boostart.utils.service.newChapterRequestWriteStoragePermission
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import java.util.UUID
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * urlResult is the one source for the slider's after-image, the saved file and the gen-art input,
 * so all three always show the same result.
 */
@Composable
fun RemoveBackgroundSuccessScreen(
    mainTabViewViewModel: MainTabViewViewModel,
    newChapterAiPhotoViewModel: NewChapterAIPhotoViewModel,
    recentViewModel: NewChapterRecentWallpaperViewModel,
    urlResult: String,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    var isSlideTransition by rememberSaveable {
        mutableStateOf(false)
    }
    val isShowAds by mainTabViewViewModel.isShowAds.collectAsState()
    val bitmapRecent = recentViewModel.recentBitMapPhoto
    // Without a recent bitmap, both sides fall back to 480, giving a ratio of 1.0, so the slider
    // takes the square branch below.
    var widthBitmap = bitmapRecent?.width?.toFloat() ?: 480f
    var heightBitmap = bitmapRecent?.height?.toFloat() ?: 480f
    var isImageSaved by rememberSaveable { mutableStateOf(false) }
    // This uses plain remember, not rememberSaveable, so the spinner flag is not restored after
    // recreation, while isImageSaved and isSlideTransition are.
    var isDownloading by remember { mutableStateOf(false) }
    val categoryModels by newChapterAiPhotoViewModel.categoryModels.collectAsState()
    val isShowNativeAds by mainTabViewViewModel.isShowNativeAds.collectAsState()
    val selectedCategory = remember { mutableStateOf(categoryModels.firstOrNull()) }
    // This is held as a MutableState object and read through .value, so the nested callbacks and
    // the LaunchedEffect below all change the same dialog flag.
    var showDialogWatchAds = remember { mutableStateOf(false) }
    val setupNativeInApp by mainTabViewViewModel.setupNativeInAppModel.collectAsState()

    // The context is cast to Activity, so this screen must be hosted in an Activity context. Each
    // save gets a random UUID as its name, so repeated downloads do not reuse a name. The dialog
    // is closed and the spinner cleared only after downloadAndSaveToGallery returns.
    fun download() {
        newChapterRequestWriteStoragePermission(context as Activity)
        coroutineScope.launch {
            isDownloading = true
            NewChapterDownloadImageExternalStorageService.downloadAndSaveToGallery(
                context,
                urlResult,
                UUID.randomUUID().toString()
            )
            showDialogWatchAds.value = false
            isDownloading = false
        }
    }

    // Only a granted reward leads to a download. If the rewarded ad cannot show, an interstitial
    // is forced when NewChapterInterAds allows it and the download runs in its completion
    // callback. Otherwise a toast is shown. Dismissing or showing the ad does nothing here, so
    // closing it without a reward saves nothing.
    fun showAdsAndDownload() {
        NewChapterRewardAds.showRewardAds(context as Activity, object : NewChapterRewardAds.RewardCallback {
            override fun onEarnedReward() {
                download()
            }

            override fun onAdFailedToShow() {
                if (NewChapterInterAds.isCanShowAds) {
                    NewChapterInterAds.forceShowAds(context as Activity) {
                        download()
                    }
                } else {
                    Toast.makeText(context, "Can not show ads", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onAdDismiss() {}
            override fun onAdShow() {}
        })
    }

    // For non-VIP users, the watch-ads dialog opens on its own 2000 ms after this effect first
    // enters composition. Because the key is Unit, recompositions do not restart the delay.
    if (!NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
        LaunchedEffect(Unit) {
            delay(2000)
            showDialogWatchAds.value = true
        }
    }

    // When this flag is true, the collapsible native ad is switched on in the view model, and the
    // inline native view further down is skipped, since it needs the flag to be false. A null flag
    // passes neither check, so only the placeholder box is shown.
    if (setupNativeInApp.is_show_nt_collapse_or_nt_inApp_in_someWhere == true) {
        LaunchedEffect(Unit) {
            mainTabViewViewModel.updateShowNativeCollaspe(true)
        }
    }
    BackgroundView {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The top padding from topSafeArea() keeps the header below the system bar area.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.padding(
                    top = topSafeArea().dp
                )
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = { context.onBackPress() }) {
                        Icon(
                            painter = painterResource(id = R.drawable.newchapter_icon_back),
                            contentDescription = "",
                            tint = Color.Unspecified
                        )
                    }

                    Spacer(modifier = Modifier.weight(1f))
                    // The close button shows an interstitial first, and only in its callback
                    // starts HomeActivity with the task cleared, so the result screen is not left
                    // on the back stack.
                    IconButton(onClick = {
                        NewChapterInterAds.showAds(context as Activity
                        ) {
                            HomeActivity.startAndClearTask(context)
                        }
                    }) {
                        Icon(
                            painter = painterResource(id = R.drawable.newchapter_icon_close),
                            contentDescription = "",
                            tint = Color.Unspecified
                        )
                    }
                }
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(R.string.remove_background_successful),
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontFamily = poppinsFontFamily,
                            fontWeight = FontWeight(600),
                            color = Color(0xFF000000),
                            textAlign = TextAlign.Center,
                        ),
                        modifier = Modifier
                            .padding(bottom = 12.dp),
                    )
                    // weight(1f) gives the slider all the vertical space left between the title
                    // and the buttons below.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .background(Color(0x1AFFFFFF))
                            .align(Alignment.CenterHorizontally),
                        contentAlignment = Alignment.Center
                    ) {
                        // A landscape source fills the width and takes its height from the ratio.
                        // For example, 1200x800 gives 1.5, so a 360dp width becomes a 240dp
                        // height.
                        if (widthBitmap>heightBitmap){
                            BeforeAfterImageSliderUrl(
                                beforeBitmap = bitmapRecent?.asAndroidBitmap(),
                                urlResult = urlResult,
                                cornerRadius = 0.dp,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(widthBitmap/heightBitmap)
                            )
                        }else if (widthBitmap<heightBitmap){
                            BeforeAfterImageSliderUrl(
                                beforeBitmap = bitmapRecent?.asAndroidBitmap(),
                                urlResult = urlResult,
                                cornerRadius = 0.dp,
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .aspectRatio(widthBitmap/heightBitmap)
                            )
                        }else{
                            BeforeAfterImageSliderUrl(
                                beforeBitmap = bitmapRecent?.asAndroidBitmap(),
                                urlResult = urlResult,
                                cornerRadius = 0.dp,
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .aspectRatio(widthBitmap/heightBitmap)
                            )
                        }
                    }
                    // Gen art uses the id of the first stable model in the first category, or 1
                    // when either list is empty. A negative id is made positive with abs before
                    // toInt, so -7 becomes 7.
                    NewChapterGenDownloadButtons(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .padding(top = 12.dp, bottom = 12.dp),
                        onGenClick = {
                            AIPhotoGenArtActivity.start(
                                context,
                                urlResult,
                                abs(categoryModels.firstOrNull()?.stableModels?.firstOrNull()?.id ?: 1L).toInt(),
                                1
                            )
                        },
                        onDownloadClick = {
                            if (NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                                // VIP users download at once, with no dialog or ads.
                                download()
                            } else {
                                // Non-VIP users get the watch-ads dialog only while ads are
                                // enabled. With ads off, they download directly.
                                if (isShowAds) {
                                    showDialogWatchAds.value = true
                                } else {
                                    download()
                                }
                            }
                        }
                    )
                    // The inline native ad needs ads on, native ads on and the collapse setup flag
                    // explicitly false. Every other combination shows the fixed-height placeholder
                    // instead.
                    if (isShowAds && isShowNativeAds && setupNativeInApp.is_show_nt_collapse_or_nt_inApp_in_someWhere == false) {
                        NewChapterNativeTempInAppLanguageView(
                            modifier = Modifier,
                            backgroundColorButton = Color(0xFFF75555)
                        )
                    } else {
                        // The 260dp empty box holds about the same space as the native view, so
                        // the slider area keeps the same size whether or not the ad appears.
                        Box(
                            modifier = Modifier
                                .height(260.dp)

                        )
                    }
                }
            }
            // The dialog is drawn in the outer Box after the Column, so it sits on top of the
            // content. The watch action closes the dialog before starting the ad flow.
            if (showDialogWatchAds.value) {
                DialogDownload(
                    onDismiss = { showDialogWatchAds.value = false },
                    onWatchClick = {
                        showDialogWatchAds.value = false
                        showAdsAndDownload()
                    },
                    mainTabViewViewModel
                )
            }
            // The spinner overlay is drawn last, so its translucent black layer covers the whole
            // screen, including any open dialog, until download() clears the flag.
            if (isDownloading) {
                Box(
                    modifier = Modifier
                        .background(Color(0x99000000))
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = Color(0xFF6E8BFF))
                }
            }
        }
    }
}
