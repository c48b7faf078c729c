/*
 * Builds the content shown while an image is being generated from the cropped bitmap, and routes
 * the finished result. It passes the bitmap and several callbacks to
 * NewChapterAIPhotoGeneratingView, and those callbacks share state with the caller through the
 * MutableState parameters. isGenerating, isUserCancelGenArt and the two pending fields are read or
 * written inside the callbacks, so the caller and this code must hold the same state objects.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.crop

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import com.example.aiphotoenhancer.boostart.HomeActivity
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart.AIPhotoGenArtActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart.NewChapterAIPhotoGeneratingView
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.resultpreview.ResultPreviewActivity
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.onBackPress
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper

/**
 * Returns a composable lambda with an AnimatedVisibilityScope receiver. It reads imageBitmapCopped
 * on every recomposition and draws nothing while that value is null.
 */
fun AICropGenerateContent(
    imageBitmapCopped: MutableState<ImageBitmap?>,
    idGenArtModel: Int?,
    mainTabViewViewModel: MainTabViewViewModel,
    newChapterRecentWallpaperViewModel: NewChapterRecentWallpaperViewModel,
    isFromResultGenArt: Boolean,
    context: Context,
    previewUrl: String,
    isGenerating: MutableState<Boolean>,
    isUserCancelGenArt: MutableState<Boolean>,
    pendingResultUrl: MutableState<String?>,
    pendingQueueId: MutableState<Int?>
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val bitmapCrop = imageBitmapCopped.value

    if (bitmapCrop != null) {
        // A null idGenArtModel becomes model 1 here, while the navigation calls below pass -1 for
        // the same null.
        NewChapterAIPhotoGeneratingView(
            mainTabViewViewModel = mainTabViewViewModel,
            recentViewModel = newChapterRecentWallpaperViewModel,
            modelID = idGenArtModel ?: 1,
            imageBitmap = bitmapCrop,
            isShowing = isFromResultGenArt,
            onGenerateSuccess = remember(newChapterRecentWallpaperViewModel, bitmapCrop, context, idGenArtModel, previewUrl) {
                { url, id ->
                    isGenerating.value = false
                    // isGenerating is cleared before this check, so a cancelled run still leaves
                    // the generating state. Only the URL update and the navigation are skipped.
                    if (!isUserCancelGenArt.value) {
                        // The remember keys cause this lambda to be rebuilt when the view model,
                        // bitmap, context, model id or preview URL changes, so it always captures
                        // their current values.
                        newChapterRecentWallpaperViewModel.updateUrlResult(url)
                        // Khi quảng cáo đang hiển thị (full-screen ads): KHÔNG mở màn hình kết quả ngay.
                        if (NewChapterRewardAds.isShowing() || NewChapterInterAds.isShowing) {
                            // The URL and queue id are kept in the caller's pending states instead
                            // of opening a screen while a full-screen ad is up.
                            pendingResultUrl.value = url
                            pendingQueueId.value = id
                        } else {
                            // VIP users go to AIPhotoGenArtActivity without previewUrl. Everyone
                            // else goes to ResultPreviewActivity, which also receives previewUrl.
                            if (NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                                AIPhotoGenArtActivity.start(context, url, idGenArtModel ?: -1, id)
                            } else {
                                ResultPreviewActivity.start(context, url, idGenArtModel ?: -1, previewUrl, id)
                            }
                        }
                    }
                }
            },
            onChangePhotoWhenError = remember(context) {
                {
                    onBackPress(context)
                }
            },
            onDismiss = remember {
                {
                    // Setting the cancel flag makes any later onGenerateSuccess skip the URL
                    // update and the navigation.
                    isUserCancelGenArt.value = true
                    isGenerating.value = false
                }
            },
            onNavigateBack = remember(context) {
                {
                    onBackPress(context)
                }
            },
            userClickBackToHomeWhenError = remember(context) {
                {
                    // The cancel flag is set before the task is cleared, so a success that arrives
                    // later does not open a result screen.
                    isUserCancelGenArt.value = true
                    HomeActivity.startAndClearTask(context)
                }
            }
        )
    }
}
