/*
 * Shows the result of an AI enhancement and lets the user view, download or share it.
 * AIEnhancerSuccessScreen reads the preview bitmap size from the recent-photo view model and ad
 * flags from the main tab view model, then renders the image, a download button and a share
 * button. A download tap goes through AIEnhancerSuccessScreenShowAdsAndDownload, which shows a
 * rewarded ad, or an interstitial if that fails, and only then calls
 * AIEnhancerSuccessScreenDownload. That function sets the shared isDownloading and
 * showDialogDownload states around the save, then opens AIPhotoDownloadActivity with the result
 * URL.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.success

import android.app.Activity
import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterAdsViewCollaspe
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.common.ButtonNewChapterDownloadAndShowAd
import com.example.aiphotoenhancer.boostart.ui.common.LoadingImage
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.download.AIPhotoDownloadActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel.NewChapterAIPhotoViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.theme.appFontFamilyComfortaa
import com.example.aiphotoenhancer.boostart.ui.theme.containerColor
import com.example.aiphotoenhancer.boostart.ui.theme.gradientBrush
import com.example.aiphotoenhancer.boostart.ui.theme.whiteCFCFCF_5F5F5F
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.service.NewChapterDownloadImageExternalStorageService
import com.example.aiphotoenhancer.boostart.utils.service.newChapterRequestWriteStoragePermission

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Puts an ad in front of the download: the save starts only from onEarnedReward or from the
 * interstitial's completion callback, so closing a rewarded ad without earning the reward saves
 * nothing. The context must be an Activity, otherwise the cast throws before any ad is requested.
 */
private fun AIEnhancerSuccessScreenShowAdsAndDownload(
    context: Context, coroutineScope: CoroutineScope,
    urlResult: String?, isDownloading: MutableState<Boolean>, showDialogDownload: MutableState<Boolean>,
) {
    NewChapterRewardAds.showRewardAds(context as Activity, object : NewChapterRewardAds.RewardCallback {
        // Showing and dismissing need no handling because the download is tied to the reward, not
        // to the ad closing.
        override fun onAdShow() {

        }

        override fun onAdDismiss() {

        }

        override fun onEarnedReward() {
            AIEnhancerSuccessScreenDownload(context, coroutineScope, urlResult, isDownloading, showDialogDownload, true)
        }

        // Falls back to an interstitial when the rewarded ad can't be shown.
        override fun onAdFailedToShow() {
            if (NewChapterInterAds.isCanShowAds) {
                // forceShowAds takes the download as its completion lambda, so the save runs after
                // the interstitial rather than at once; the watermark flag stays true, as on the
                // reward path.
                NewChapterInterAds.forceShowAds(context) {
                    AIEnhancerSuccessScreenDownload(context, coroutineScope, urlResult, isDownloading, showDialogDownload, true)
                }
            } else {
                Toast.makeText(context, context.getString(R.string.can_not_show_ads), Toast.LENGTH_SHORT).show()
            }
        }
    })
}

/**
 * Requests write permission, then saves the image on the given scope and hands off to the download
 * screen. withWaterMark chooses between a plain gallery save and a save with the watermark
 * drawable stamped on; both calls in this file pass true. A null urlResult is passed on as an
 * empty string to the service and to AIPhotoDownloadActivity.
 */
internal fun AIEnhancerSuccessScreenDownload(
    context: Context, coroutineScope: CoroutineScope,
    urlResult: String?, isDownloading: MutableState<Boolean>, showDialogDownload: MutableState<Boolean>, withWaterMark: Boolean
) {
    // The permission request is issued but not awaited; the coroutine below starts right after it.
    newChapterRequestWriteStoragePermission(context as Activity)
    coroutineScope.launch {
        // isDownloading is set before the save call and cleared after it, so it reads true only
        // while the save is in progress.
        isDownloading.value = true
        if (!withWaterMark) {
            NewChapterDownloadImageExternalStorageService.downloadAndSaveToGallery(context, urlResult ?: "")
        } else {
            NewChapterDownloadImageExternalStorageService.downloadImageWithImageWatermark(
                context, urlResult ?: "", R.drawable.water_mark_new
            )
        }
        // Clearing showDialogDownload lets the screen show its collapsible native ad again, since
        // the ad is hidden while this flag is true.
        showDialogDownload.value = false
        isDownloading.value = false
        // The success toast and the navigation run only after the save call returns, inside the
        // same coroutine.
        Toast.makeText(context, context.getString(R.string.download_successfully), Toast.LENGTH_SHORT).show()
        AIPhotoDownloadActivity.start(context, urlResult ?: "", true)
    }
}

/**
 * Builds the result screen: a header whose icon reacts to taps, the enhanced image sized from the
 * recent bitmap, download and share buttons, and a collapsible native ad area at the bottom. State
 * shared with the download helpers, isDownloading and showDialogDownload, is remembered here so it
 * survives recomposition.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AIEnhancerSuccessScreen(
    mainTabViewViewModel: MainTabViewViewModel,
    recentViewModel: NewChapterRecentWallpaperViewModel, newChapterAiPhotoViewModel: NewChapterAIPhotoViewModel,
    urlResult: String
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // isShowingAds is observed so that taps on the image are refused with a toast while an ad is
    // on screen.
    val isShowingAds by mainTabViewViewModel.isShowAds.collectAsState()
    val bitmap = recentViewModel.recentBitMapPhoto
    // The bitmap's pixel sizes are turned into dp below, so the image is drawn at its pixel size:
    // a bitmap 1080 pixels wide on a density of 3.0 is drawn 360dp wide. With no bitmap, both
    // sides fall back to 480 pixels, for example 240dp at density 2.0.
    val width = bitmap?.width?.toFloat() ?: 480f
    val height = bitmap?.height?.toFloat() ?: 480f
    val isDownloading = remember { mutableStateOf(false) }
    val categoryModels by newChapterAiPhotoViewModel.categoryModels.collectAsState()

    val showNativeAds by mainTabViewViewModel.isShowNativeAds.collectAsState()
    val setupNativeModel by mainTabViewViewModel.setupNativeInAppModel.collectAsState()
    val showDialogDownload = remember { mutableStateOf(false) }
    // LaunchedEffect keyed on Unit runs once each time this branch enters composition, so the
    // collapse flag is sent to the view model once rather than on every recomposition.
    if (setupNativeModel.is_show_nt_collapse_or_nt_inApp_in_someWhere == true) {
        LaunchedEffect(Unit) {
            mainTabViewViewModel.updateShowNativeCollaspe(true)
        }
    }

    Box(
        modifier = Modifier
            .background(brush = gradientBrush, shape = RectangleShape)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        BackgroundView(content = {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The header icon starts as the convert icon; a tap switches it to the remix
                    // icon and a long press to the remake icon, and it keeps the last choice for
                    // as long as the Row stays in composition.
                    val typeSuccessConvert = remember { mutableIntStateOf(R.drawable.icon_success_convert_center) }
                    Image(
                        painter = painterResource(id = typeSuccessConvert.intValue),
                        contentDescription = "",
                        modifier = Modifier
                            .width(140.dp)
                            .combinedClickable(
                                enabled = true,
                                onClick = { typeSuccessConvert.intValue = R.drawable.icon_success_remix_center },
                                onLongClick = { typeSuccessConvert.intValue = R.drawable.icon_success_remake_center },
                            )
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(id = R.string.success),
                        style = TextStyle(
                            shadow = Shadow(
                                color = whiteCFCFCF_5F5F5F,
                                blurRadius = 6f,
                                offset = Offset(0f, 0f)
                            ),
                            fontWeight = FontWeight.Bold,
                            fontSize = 24.sp,
                            color = containerColor,
                            fontFamily = appFontFamilyComfortaa,
                        )
                    )
                }

                Spacer(modifier = Modifier.height(16.dp))
                // weight(1f) gives the image box whatever height the header, the buttons and the
                // ad area leave free.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingImage(
                        modifier = Modifier
                            .width(with(LocalDensity.current) { width.toDp() })
                            .height(with(LocalDensity.current) {height.toDp()})
                            .clip(RoundedCornerShape(20.dp))
                            .combinedClickable(
                                enabled = true,
                                onClick = {
                                    if (isShowingAds) {
                                        Toast.makeText(
                                            context,
                                            context.getString(R.string.please_wait_a_little),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        // Tap and long press behave the same way: each opens the
                                        // download screen for the result URL and skips an empty
                                        // URL.
                                        if (!urlResult.isNullOrEmpty()) {
                                            AIPhotoDownloadActivity.start(context, urlResult, true)
                                        }
                                    }
                                },
                                onLongClick = {
                                    if (isShowingAds) {
                                        Toast.makeText(
                                            context,
                                            context.getString(R.string.please_wait_a_little),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        if (!urlResult.isNullOrEmpty()) {
                                            AIPhotoDownloadActivity.start(context, urlResult, true)
                                        }
                                    }
                                },
                            ),
                        imageUrl = urlResult
                    )

                }
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    ButtonNewChapterDownloadAndShowAd(text = stringResource(id = R.string.download),
                        modifier = Modifier.height(60.dp),
                        onClick = {
                            if (NewChapterInterAds.isCanShowAds) {
                                AIEnhancerSuccessScreenShowAdsAndDownload(
                                    context,
                                    scope,
                                    urlResult,
                                    isDownloading,
                                    showDialogDownload
                                )
                            } else {
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.can_not_show_ads),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    )
                    AIEnhancerSuccessScreenButtonForegroundHighlightShare(
                        onClick = { AIEnhancerSuccessScreenShare(context, urlResult) },
                        text = stringResource(id = R.string.share),
                        modifier = Modifier.height(60.dp)
                    )

                }
                // The collapsible native ad appears only when the view model enables it and no
                // download dialog is open; both branches reserve 60dp below the buttons, either as
                // 20dp plus 40dp around the ad or as one 60dp spacer.
                if (showNativeAds && !showDialogDownload.value) {
                    Spacer(modifier = Modifier.height(20.dp))
                    NewChapterAdsViewCollaspe(heightListener = { })
                    Spacer(modifier = Modifier.height(40.dp))
                } else {
                    Spacer(modifier = Modifier.height(60.dp))
                }
            }
        })
    }
}
