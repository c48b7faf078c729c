package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ImageBitmap
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.DailyFeatureUsageManager
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.resultpreview.ResultPreviewActivity
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent.NewChapterFireBaseManager
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Shows a reward ad when one is available (falling back to an interstitial) and starts generation.
private fun showAdsAndGenerate(
    context: Context,
    canUseFeature: MutableState<Boolean>,
    rewardAvailable: State<Boolean>,
    isRewardEarned: MutableState<Boolean>,
    isGenerating: MutableState<Boolean>,
    urlResult: State<String?>,
    selectedModel: MutableState<NewChapterAIPhotoStableModel?>,
    queueId: MutableState<Int?>,
    mainTabViewViewModel: MainTabViewViewModel,
    bitmapRecent: ImageBitmap?,
    coroutine: Ref.ObjectRef<CoroutineScope>,
    isGeneratingError: MutableState<Boolean>,
    recentViewModel: NewChapterRecentWallpaperViewModel,
    selectedStableModelId: MutableState<Int?>
) {
    // Usage is counted before any ad or generation runs, and canUseFeature is refreshed right away
    // so the UI reflects the new count.
    DailyFeatureUsageManager.incrementUsage(context)
    canUseFeature.value = DailyFeatureUsageManager.canUseFeature(context)
    if (rewardAvailable.value) {
        NewChapterFireBaseManager.logEvent("UserClickGenArtSuccessReward")
        // context must be an Activity, or this cast throws.
        NewChapterRewardAds.showRewardAds(context as Activity, object : NewChapterRewardAds.RewardCallback {
            override fun onAdShow() {
                // Generation starts while the reward ad is on screen. Its success callback skips
                // the preview while the ad is showing, so onAdDismiss opens the preview if
                // generation has already finished.
                generate(
                    context = context,
                    bitmapRecent = bitmapRecent,
                    coroutine = coroutine,
                    isGenerating = isGenerating,
                    isGeneratingError = isGeneratingError,
                    recentViewModel = recentViewModel,
                    selectedStableModelId = selectedStableModelId,
                    isRewardEarned = isRewardEarned,
                    selectedModel = selectedModel,
                )
            }

            // The preview opens on dismiss only if a reward was earned, generation is no longer
            // running, and the user is not VIP. If generation is still running, its own success
            // callback opens the preview.
            override fun onAdDismiss() {
                if (isRewardEarned.value) {
                    if (!isGenerating.value && !NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                        // A missing URL becomes "", a missing model id becomes -1, and a missing
                        // queue id becomes 1.
                        ResultPreviewActivity.startAndClearTop(
                            context,
                            urlResult.value ?: "",
                            selectedModel.value?.id?.toInt() ?: -1,
                            selectedModel.value?.thumbnails?.firstOrNull()?.path?.preview
                                ?: "",
                            queueId = queueId.value ?: 1
                        )
                        // Cleared so a later dismissal does not open the preview again for the
                        // same reward.
                        isRewardEarned.value = false
                    }
                }
            }

            override fun onEarnedReward() {
                // Only records the reward. onAdDismiss reads it to decide whether to open the
                // preview.
                isRewardEarned.value = true
            }

            override fun onAdFailedToShow() {
                NewChapterFireBaseManager.logEvent("UserClickGenArtSuccessRewardFailed")
                if (NewChapterInterAds.isCanShowAds()) {
                    NewChapterInterAds.forceShowAds(context as Activity, mainTabViewViewModel) {}
                    // Generation starts right after the interstitial is requested. The empty
                    // callback means it does not wait for that ad to close.
                    generate(
                        context = context,
                        bitmapRecent = bitmapRecent,
                        coroutine = coroutine,
                        isGenerating = isGenerating,
                        isGeneratingError = isGeneratingError,
                        recentViewModel = recentViewModel,
                        selectedStableModelId = selectedStableModelId,
                        isRewardEarned = isRewardEarned,
                        selectedModel = selectedModel,
                    )
                } else {
                    NewChapterFireBaseManager.logEvent("UserClickGenArtSuccessInterFailed")
                    // Nothing is generated on this path, but usage was already counted at the top
                    // of this function.
                    Toast.makeText(context, "Ad failed to show", Toast.LENGTH_SHORT).show()
                }
            }
        })
    } else {
        generate(
            context = context,
            bitmapRecent = bitmapRecent,
            coroutine = coroutine,
            isGenerating = isGenerating,
            isGeneratingError = isGeneratingError,
            recentViewModel = recentViewModel,
            selectedStableModelId = selectedStableModelId,
            isRewardEarned = isRewardEarned,
            selectedModel = selectedModel,
        )
    }
}

// Runs image-to-image generation; on success opens the result preview unless a reward ad
// is showing or the user is VIP.
private fun generate(
    context: Context,
    bitmapRecent: ImageBitmap?,
    coroutine: Ref.ObjectRef<CoroutineScope>,
    isGenerating: MutableState<Boolean>,
    isGeneratingError: MutableState<Boolean>,
    recentViewModel: NewChapterRecentWallpaperViewModel,
    selectedStableModelId: MutableState<Int?>,
    isRewardEarned: MutableState<Boolean>,
    selectedModel: MutableState<NewChapterAIPhotoStableModel?>,
) {
    // Counted before the in-progress check, so a call that returns early still adds usage.
    DailyFeatureUsageManager.incrementUsage(context)
    // Stops a second generation from starting while one is already running.
    if (isGenerating.value) {
        return
    }
    isGenerating.value = true
    isGeneratingError.value = false

    if (bitmapRecent == null) return
    // The scope is read from the Ref when launch is called, so it is whatever scope the Ref holds
    // at that moment.
    coroutine.element.launch {
        recentViewModel.generateImageToImageNoFLux(
            context = context,
            originalImage = bitmapRecent,
            stableModelId = selectedStableModelId.value ?: 1,
            onSuccess = { url, queueId ->
                isGeneratingError.value = false
                isGenerating.value = false
                recentViewModel.updateUrlResult(url)
                if (!NewChapterRewardAds.isShowing()) {
                    if (!NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                        ResultPreviewActivity.startAndClearTop(
                            context,
                            url,
                            selectedModel.value?.id?.toInt() ?: -1,
                            selectedModel.value?.thumbnails?.firstOrNull()?.path?.preview ?: "",
                            selectedStableModelId.value ?: 1
                        )
                        isRewardEarned.value = false
                    }
                }
            },
            onError = {
                isGeneratingError.value = true
                isGenerating.value = false
            }
        )
    }
}
