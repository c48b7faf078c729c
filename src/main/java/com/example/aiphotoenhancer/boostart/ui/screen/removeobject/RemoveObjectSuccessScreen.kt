/*
 * Shows the result of object removal as a before/after slider, comparing the bitmap held by the
 * recent-wallpaper view model with the image at urlResult, and offers gen and download actions.
 * Download is gated: VIP users, and non-VIP users while ads are off, call download directly;
 * otherwise the watch-ads dialog opens, and its watch action runs showAdsAndDownload, which calls
 * download only after a rewarded ad or an interstitial fallback. The composable creates the
 * isDownloading and showDialogWatchAds state holders and passes them to the private helpers, which
 * flip them to drive the progress overlay and close the dialog.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removeobject

import android.app.Activity
import android.content.Context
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
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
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
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.example.aiphotoenhancer.boostart.utils.service.NewChapterDownloadImageExternalStorageService
import com.example.aiphotoenhancer.boostart.utils.service.newChapterRequestWriteStoragePermission
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import java.util.UUID
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Needs a LocalContext that is an Activity, because the back, close, download and ad calls cast
 * the context to Activity.
 */
@Composable
fun RemoveObjectSuccessScreen(
    mainTabViewViewModel: MainTabViewViewModel,
    recentViewModel: NewChapterRecentWallpaperViewModel,
    newChapterAiPhotoViewModel: NewChapterAIPhotoViewModel,
    urlResult: String,
) {

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val isGettingData = rememberSaveable { mutableStateOf(false) }
    val isShowAds = mainTabViewViewModel.isShowAds.collectAsState()
    val recentBitMapPhoto = recentViewModel.recentBitMapPhoto
    // With no recent bitmap both sides fall back to 480, so the square branch below is used with
    // ratio 1; a 1080×720 bitmap gives 1080f and 720f instead.
    val widthBitmap = recentBitMapPhoto?.width?.toFloat() ?: 480f
    val heightBitmap = recentBitMapPhoto?.height?.toFloat() ?: 480f
    val isLoading = rememberSaveable { mutableStateOf(false) }
    // Plain remember rather than rememberSaveable, so the downloading flag starts false again
    // whenever this composable re-enters composition.
    val isDownloading = remember { mutableStateOf(false) }
    val categoryModels = newChapterAiPhotoViewModel.categoryModels.collectAsState()
    val isShowNativeAds = mainTabViewViewModel.isShowNativeAds.collectAsState()
    val selectedCategory = remember { mutableStateOf(categoryModels.value.firstOrNull()) }
    // Shared with download and showAdsAndDownload, which both reset it to false, so the dialog
    // closes once a save finishes.
    val showDialogWatchAds = remember {
        mutableStateOf(false)
    }
    val setupNativeInApp = mainTabViewViewModel.setupNativeInAppModel.collectAsState()
    val isShowNativeNtCollapseOrNtInAppInSomeWhere =
        setupNativeInApp.value.is_show_nt_collapse_or_nt_inApp_in_someWhere

    // The flag is nullable, so the effect starts only when it is exactly true; keyed on Unit, it
    // runs once while that branch stays in composition.
    if (isShowNativeNtCollapseOrNtInAppInSomeWhere == true) {
        LaunchedEffect(Unit) {
            mainTabViewViewModel.updateShowNativeCollaspe(true)
        }
    }
    // Unlike the download button, this timed dialog ignores isShowAds and depends only on
    // vipActive, which is read again on each recomposition.
    if (!NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
        // Non-VIP users get the watch-ads dialog after a short delay
        LaunchedEffect(Unit) {
            delay(2000)
            showDialogWatchAds.value = true
        }
    }

    BackgroundView() {

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                modifier = Modifier.padding(top = topSafeArea().dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = CenterHorizontally
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The back press runs only inside the interstitial callback, so leaving the
                    // screen waits for the ad flow to finish.
                    IconButton(
                        onClick = {
                            NewChapterInterAds.showAds(context as Activity) {
                                onBackPress(context)
                            }
                        }
                    ) {
                        Icon(
                            modifier = Modifier.size(18.dp),
                            painter = painterResource(id = R.drawable.ic_ntc_bs_chevron_back),
                            contentDescription = "Back",
                            tint = Color.Black
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    // Closing goes to HomeActivity through startAndClearTask, also after the
                    // interstitial flow, instead of popping back one step.
                    IconButton(
                        onClick = {
                            NewChapterInterAds.showAds(context as Activity) {
                                HomeActivity.startAndClearTask(context)
                            }
                        }
                    ) {
                        Icon(
                            modifier = Modifier.size(22.dp),
                            painter = painterResource(id = R.drawable.ic_remove_object_close),
                            contentDescription = "Back",
                            tint = Color.Black
                        )
                    }
                }

                Column(
                    horizontalAlignment = CenterHorizontally
                ) {

                    Text(
                        modifier = Modifier.padding(bottom = 12.dp),
                        text = stringResource(id = R.string.remove_object_successful),
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontFamily = poppinsFontFamily,
                            fontWeight = FontWeight(600),
                            color = Color.Black,
                            textAlign = TextAlign.Center,
                        )
                    )

                    // weight(1f) gives the slider box whatever height the title, buttons and ad
                    // area leave over; the background is white at about 10% alpha.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .background(Color(0x1AFFFFFF))
                            .align(CenterHorizontally),
                        contentAlignment = Alignment.Center
                    ) {
                        // Landscape: the slider fills the width and aspectRatio derives the
                        // height, so 1080×720 gives ratio 1.5 and a height two thirds of the
                        // width.
                        if (widthBitmap > heightBitmap) {
                            BeforeAfterImageSliderUrl(
                                beforeBitmap = recentBitMapPhoto?.asAndroidBitmap(),
                                urlResult = urlResult,
                                0.dp,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(ratio = widthBitmap / heightBitmap),
                            )
                        } else if (widthBitmap < heightBitmap) {
                            BeforeAfterImageSliderUrl(
                                beforeBitmap = recentBitMapPhoto?.asAndroidBitmap(),
                                urlResult = urlResult,
                                0.dp,
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .aspectRatio(ratio = widthBitmap / heightBitmap),
                            )
                        } else {
                            BeforeAfterImageSliderUrl(
                                beforeBitmap = recentBitMapPhoto?.asAndroidBitmap(),
                                urlResult = urlResult,
                                0.dp,
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .aspectRatio(ratio = widthBitmap / heightBitmap),
                            )
                        }
                    }

                    // Gen uses the first stable model of the first category; with no category or
                    // model the id falls back to 1, a negative id is made positive with abs before
                    // toInt (−5 becomes 5), and queueID is always 1.
                    NewChapterGenDownloadButtons(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .padding(top = 12.dp, bottom = 12.dp),
                        onGenClick = {
                            val aiModel = categoryModels.value.firstOrNull()?.stableModels?.firstOrNull()
                            AIPhotoGenArtActivity.start(
                                context,
                                urlResponse = urlResult,
                                idGenArtModel = abs(aiModel?.id ?: 1L).toInt(),
                                queueID = 1
                            )
                        },
                        onDownloadClick = {
                            if (NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                                download(context, coroutineScope, urlResult, isDownloading,showDialogWatchAds)
                            } else {
                                // Non-VIP users with ads on must go through the watch-ads dialog;
                                // with ads off they download at once, like VIP users.
                                if (isShowAds.value) {
                                    showDialogWatchAds.value = true
                                } else {
                                    download(context, coroutineScope, urlResult, isDownloading,showDialogWatchAds)
                                }
                            }
                        }
                    )

                    // The native ad appears only when both ad flags are on and the setup flag is
                    // exactly false; when it is true or null, a fixed 260dp box takes its place.
                    if (isShowAds.value && isShowNativeAds.value && (setupNativeInApp.value.is_show_nt_collapse_or_nt_inApp_in_someWhere == false)) {
                        NewChapterNativeTempInAppLanguageView(
                            modifier = Modifier,
                            backgroundColorButton = Color(0xFFF75555)
                        )
                    } else {
                        Box(modifier = Modifier.height(260.dp))
                    }
                }
            }
            // Placed after the column inside the outer Box, so the dialog composes above the
            // screen content; watching an ad closes the dialog before the ad flow starts.
            if (showDialogWatchAds.value) {
                DialogDownload(
                    onDismiss = {
                        showDialogWatchAds.value = false
                    },
                    onWatchClick = {
                        showDialogWatchAds.value = false
                        showAdsAndDownload(context,coroutineScope,urlResult,isDownloading,showDialogWatchAds)
                    },
                    mainTabViewViewModel = mainTabViewViewModel,
                )
            }
            // Composed last in the Box, this dimmed overlay (0x99 alpha black) covers the screen
            // with a spinner while isDownloading is true.
            if (isDownloading.value) {
                Box(
                    modifier = Modifier
                        .background(Color(0x99000000))
                        .fillMaxSize(), contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = Color(0xFF6E8BFF))
                }
            }
        }
    }
}

/**
 * Requests write permission with the Activity cast from context, then launches the save in the
 * given scope, which is the screen's rememberCoroutineScope, so the job is tied to the screen's
 * time in composition.
 */
private fun download(context: Context?, coroutineScope: CoroutineScope, urlResult: String, isDownloading: MutableState<Boolean>, showDialogWatchAds: MutableState<Boolean>) {
    newChapterRequestWriteStoragePermission(context as Activity)
    coroutineScope.launch {
        isDownloading.value = true
        // A fresh random UUID string is passed on every call, so repeated downloads of the same
        // url get different values.
        NewChapterDownloadImageExternalStorageService.downloadAndSaveToGallery(
            context,
            urlResult,
            UUID.randomUUID().toString()
        )
        // Both flags are cleared only after downloadAndSaveToGallery returns, so the overlay stays
        // up for the whole save and the dialog closes when it is done.
        showDialogWatchAds.value = false
        isDownloading.value = false
    }
}
/**
 * Calls download only from onEarnedReward or the interstitial fallback; onAdShow and onAdDismiss
 * do nothing, so dismissing the ad without a reward saves nothing.
 */
private fun showAdsAndDownload(context: Context?, coroutineScope: CoroutineScope, urlResult: String, isDownloading: MutableState<Boolean>, showDialogWatchAds: MutableState<Boolean>) {
    NewChapterRewardAds.showRewardAds(
        context as Activity,
        object : NewChapterRewardAds.RewardCallback {
            override fun onAdShow() {
            }

            override fun onAdDismiss() {
            }

            override fun onAdFailedToShow() {
                // Fall back to an interstitial when the rewarded ad can't be shown
                if (NewChapterInterAds.isCanShowAds) {
                    // forceShowAds runs download in its completion callback, so the save starts
                    // only after the interstitial closes.
                    NewChapterInterAds.forceShowAds(context) {
                        download(context, coroutineScope, urlResult, isDownloading, showDialogWatchAds)
                    }
                } else {
                    Toast.makeText(context, "Can not show ads", Toast.LENGTH_SHORT).show()
                }
            }

            // Earning the reward is the normal path to the download for users who went through the
            // watch-ads dialog.
            override fun onEarnedReward() {
                download(context, coroutineScope, urlResult, isDownloading, showDialogWatchAds)
            }

        })
}
