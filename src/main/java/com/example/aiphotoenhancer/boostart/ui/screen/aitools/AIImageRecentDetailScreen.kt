/*
 * Draws a full-screen preview of a recent image with a back button, a bottom panel for share,
 * download and delete, an optional download chooser sheet and a dimmed progress overlay. Three
 * pieces of state drive it: whether the chooser is visible, whether a download is running, and the
 * ad flag collected from the main tab view model. A download tap branches first on VIP status from
 * shared preferences, then on the ad flag. VIP users save the plain image directly, users who see
 * ads get the chooser, and the rest save a watermarked copy. Each download coroutine raises the
 * progress flag before calling the storage service and lowers it afterwards.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools

import android.app.Activity
import android.widget.Toast

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterAdmobBanner
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.data.models.NewChapterRecentWallpaper
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.bottomsheet.NewChapterDownloadBottomSheetView
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.component.NewChapterAIToolRecentActionBottomView
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.settings.shareApp
import com.example.aiphotoenhancer.boostart.ui.theme.gradientBrush
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.bottomSafeArea
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.example.aiphotoenhancer.boostart.utils.service.NewChapterDownloadImageExternalStorageService
import com.example.aiphotoenhancer.boostart.utils.service.newChapterRequestWriteStoragePermission
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper

import java.util.UUID

import kotlinx.coroutines.launch

/**
 * Delete passes recentModel's URL, height and width to recentViewModel, and every download path
 * reads the image from the same URL that the preview shows.
 */
@Composable
fun AIImageRecentDetailScreen(
    mainTabViewViewModel : MainTabViewViewModel,
    recentModel: NewChapterRecentWallpaper,
    recentViewModel: NewChapterRecentWallpaperViewModel,
) {
    val context = LocalContext.current
    // Visibility of the download chooser. It is set to true only from the download click when ads
    // are shown; a tap on the scrim or the end of any download coroutine sets it to false.
    val showingBottomDownload = remember { mutableStateOf(false) }
    // This scope belongs to the composition, so download coroutines launched from it are cancelled
    // if the screen leaves composition, for example after a back press.
    val coroutineScope = rememberCoroutineScope()
    val isShowAds = mainTabViewViewModel.isShowAds.collectAsState()
    // True while a download coroutine is running; it drives the dimmed full-screen overlay with a
    // spinner drawn last in the Box.
    val isDownloading = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .background(
                brush = gradientBrush, shape = RectangleShape
            )
            .fillMaxSize()
    ) {
        val urlImage = recentModel.urlImage
        Box(
            Modifier.fillMaxSize()
        ) {
            // FillWidth keeps the image's aspect ratio and scales it to the screen width, so the
            // drawn height can be larger or smaller than the screen.
            AsyncImage(
                model =  urlImage,
                contentDescription =  "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillWidth,
            )
            // The offset comes from topSafeArea and is applied as top padding, so the back button
            // is placed below that inset.
            val topSafe = topSafeArea().dp
            // The click hands over to the activity's back handling; the cast means this composable
            // must be hosted directly in an Activity.
            IconButton(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 8.dp, top = topSafe)
                    .size(48.dp),
                onClick = {
                    (context as Activity).onBackPressed()
                },
                colors = IconButtonDefaults.iconButtonColors().copy(
                    contentColor = Color.White
                )
            ) {
                // The icon has no tint of its own, so it takes the white content color set on this
                // IconButton.
                AiImageRecentDetailScreenIcon()
            }
            // The panel is pinned to the bottom end. Its background image uses matchParentSize, so
            // the panel's size comes from the action row and banner, and the image stretches to
            // fill it.
            Box(
                Modifier.align(Alignment.BottomEnd)
            ) {
                Box() {
                    Image(
                        painter = painterResource(R.drawable.background_recent_aitool),
                        contentDescription = "",
                        modifier = Modifier
                            .matchParentSize()
                            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
                        contentScale = ContentScale.FillBounds
                    )
                    Column() {
                        // Share passes only the app name string and the context to shareApp; the
                        // image URL is not passed.
                        NewChapterAIToolRecentActionBottomView(
                            shareClick = {
                                shareApp(context.getString(R.string.app_name), context)
                            },
                            downloadClick = {
                                val shared = NewChapterSharedPrefsHelper.getInstance(context)
                                if (shared.vipActive) {
                                    // VIP users get the original image without watermark
                                    coroutineScope.launch {
                                        // VIP path: a fresh random UUID string is passed to the
                                        // service on each tap, and the progress flag stays up
                                        // until the service call returns.
                                        isDownloading.setDownloading(true)
                                        NewChapterDownloadImageExternalStorageService.downloadAndSaveToGallery(context, urlImage,UUID.randomUUID().toString())
                                        showingBottomDownload.setBottomDownloadShowing(false)
                                        isDownloading.setDownloading(false)
                                    }
                                } else {
                                    // Non-VIP with ads on: this only opens the chooser, and the
                                    // actual download starts from one of the chooser's two
                                    // callbacks.
                                    if (isShowAds.isAdsShown()) {
                                        showingBottomDownload.setBottomDownloadShowing(true)

                                    } else {
                                        // Non-VIP with ads off: requests write storage permission,
                                        // then launches a download that passes the watermark
                                        // drawable id to the service.
                                        newChapterRequestWriteStoragePermission(context as Activity)
                                        coroutineScope.launch {
                                            isDownloading.setDownloading(true)
                                            val ic_watermark = R.drawable.ic_water_mark_app
                                            NewChapterDownloadImageExternalStorageService.downloadImageWithImageWatermark(context,recentModel.urlImage,ic_watermark)
                                            isDownloading.setDownloading(false)
                                            showingBottomDownload.setBottomDownloadShowing(false)
                                        }
                                    }
                                }
                            },
                            deleteClick = {
                                recentViewModel.deleteNote(
                                    recentModel.urlImage,
                                    height = recentModel.height,
                                    width = recentModel.width
                                )
                                (context as Activity).onBackPressed()
                            },
                        )
                        // The banner under the actions appears only when ads are shown; otherwise
                        // an unsized Spacer takes its place and adds no height.
                        if (isShowAds.isAdsShown()) {
                            NewChapterAdmobBanner(Modifier, mainTabViewViewModel)
                        } else {
                            Spacer(Modifier)
                        }
                    }
                }
            }
            // Lifted by bottomSafeArea and centered at the bottom. The fade uses a 300 ms tween
            // while the slide moves by the sheet's full height with the default spec, so on enter
            // the sheet rises from just below its resting place.
            AnimatedVisibility(
                visible = showingBottomDownload.isBottomDownloadShowing(),
                modifier = Modifier.padding(bottom = bottomSafeArea().dp).align(Alignment.BottomCenter),
                enter = fadeIn(animationSpec = tween(durationMillis = 300)) + slideInVertically(initialOffsetY = { it }),
                exit = fadeOut(animationSpec = tween(durationMillis = 300)) + slideOutVertically(targetOffsetY = { it })
            ) {
                // This full-size box acts as a scrim: a tap on it outside the sheet's own click
                // targets closes the chooser. Because clickable is enabled only while the chooser
                // is visible, it stops taking taps while the exit animation plays.
                Box(
                    Modifier
                        .fillMaxSize()
                        .clickable(enabled = showingBottomDownload.isBottomDownloadShowing(), onClick = {
                            showingBottomDownload.setBottomDownloadShowing(false)
                        }),
                    contentAlignment = Alignment.BottomEnd
                ) {
                    Box (
                    ) {
                        Image(
                            painter = painterResource(R.drawable.background_download_aitool_recent),
                            contentDescription = "",
                            modifier = Modifier.matchParentSize()
                                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
                            contentScale = ContentScale.FillBounds
                        )
                        // Downloading with the watermark needs no ad, while downloading without it
                        // is gated behind a rewarded ad.
                        NewChapterDownloadBottomSheetView(
                            onclickDownloadWithWaterMark = {
                                newChapterRequestWriteStoragePermission(context as Activity)
                                coroutineScope.launch {
                                    isDownloading.setDownloading(true)
                                    val ic_watermark = R.drawable.ic_water_mark_app
                                    NewChapterDownloadImageExternalStorageService.downloadImageWithImageWatermark(context,recentModel.urlImage,ic_watermark)
                                    showingBottomDownload.setBottomDownloadShowing(false)
                                    isDownloading.setDownloading(false)
                                }
                            },
                            onclickDownloadWithoutWaterMark = {
                                NewChapterRewardAds.showRewardAds(context as Activity, object : NewChapterRewardAds.RewardCallback {
                                    // The download starts only when the reward is earned: write
                                    // permission is requested, then the plain image is saved under
                                    // a new UUID string, the same way the VIP path does it.
                                    override fun onEarnedReward() {
                                        newChapterRequestWriteStoragePermission(context as Activity)
                                        coroutineScope.launch {
                                            isDownloading.setDownloading(true)
                                            val uuid = UUID.randomUUID().toString()
                                            NewChapterDownloadImageExternalStorageService.downloadAndSaveToGallery(context,recentModel.urlImage,uuid)
                                            showingBottomDownload.setBottomDownloadShowing(false)
                                            isDownloading.setDownloading(false)
                                        }
                                    }
                                    override fun onAdShow() {}
                                    // Dismissal only shows a toast; the coroutine started in
                                    // onEarnedReward manages the progress and chooser state on its
                                    // own.
                                    override fun onAdDismiss() {
                                        Toast.makeText(context,"Download Image Photo Successfully",Toast.LENGTH_SHORT).show()
                                    }
                                    override fun onAdFailedToShow() {
                                        Toast.makeText(context, "Ad failed to show", Toast.LENGTH_SHORT)
                                            .show()
                                    }
                                })
                            })
                    }
                }
            }
            // Drawn last inside the Box, so the black overlay at about 60% alpha covers the image,
            // the panel and the chooser while a download runs.
            if (isDownloading.isDownloading()) {
                Box(
                    modifier = Modifier
                        .background(Color(0x99000000))
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = Color(0xFF6E8BFF)
                    )

                }
            }
        }
    }
}

/**
 * These helpers only wrap reads and writes of a non-null Boolean state, so comparing with true
 * gives the same result as reading the value directly.
 */
private fun MutableState<Boolean>.isBottomDownloadShowing(): Boolean {
    return this.value == true
}

private fun MutableState<Boolean>.setBottomDownloadShowing(value: Boolean) {
    this.value = value
}

/**
 * Reads the collected ad flag; it decides both the non-VIP download path and whether the bottom
 * banner is shown.
 */
private fun State<Boolean>.isAdsShown() : Boolean {
    return this.value == true
}

private fun MutableState<Boolean>.isDownloading() : Boolean {
    return this.value == true
}

private fun MutableState<Boolean>.setDownloading(value: Boolean) {
    this.value = value
}

/**
 * The empty content description gives the back icon no label for accessibility services; its color
 * comes from the surrounding IconButton.
 */
val AiImageRecentDetailScreenIcon: @Composable () -> Unit = { Icon(painter = painterResource(id = R.drawable.ic_back), contentDescription = "", modifier = Modifier.size(24.dp)) }
