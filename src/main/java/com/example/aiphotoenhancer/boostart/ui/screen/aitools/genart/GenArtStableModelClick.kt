/*
 * Handles a click on a stable model and is passed around as a plain () -> Unit. A click is ignored
 * with a toast while a generation is running. Otherwise the model is recorded as selected, VIP
 * users start generation at once, and other users get a gate instead. The remote config flag opens
 * the paywall sheet. Without that flag, the dialog depends on maxUsage and canUseFeature.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class GenArtStableModelClick(
    private val context: Context,
    private val stableModel: NewChapterAIPhotoStableModel,
    private val maxUsage: Int,
    private val isGenerating: MutableState<Boolean>,
    private val selectedStableModelId: MutableState<Int?>,
    private val selectedModel: MutableState<NewChapterAIPhotoStableModel?>,
    private val bitmapRecent: ImageBitmap?,
    private val coroutine: Ref.ObjectRef<CoroutineScope>,
    private val isGeneratingError: MutableState<Boolean>,
    private val recentViewModel: NewChapterRecentWallpaperViewModel,
    private val isRewardEarned: MutableState<Boolean>,
    private val showSheetPaywall: MutableState<Boolean>,
    private val canUseFeature: MutableState<Boolean>,
    private val showDialogWatchAds: MutableState<Boolean>,
    private val showOutOfTurnDialog: MutableState<Boolean>,
    private val queueIdChecking: MutableState<Int?>
) : Function0<Unit> {
    override fun invoke() {
        if (isGenerating.value) {
            Toast.makeText(context, "Please wait for current GenArt finished.", Toast.LENGTH_SHORT)
                .show()
            return
        }
        // The selection is stored before any gate is shown, so a later generate call made from a
        // dialog uses the model that was clicked.
        selectedStableModelId.value = stableModel.id.toInt()
        selectedModel.value = stableModel
        val isVip =
            NewChapterSharedPrefsHelper.getInstance(context).vipActive
        // VIP users skip every gate, and the return keeps any dialog from opening as well.
        if (isVip) {
            generate(
                context,
                bitmapRecent,
                coroutine,
                isGenerating,
                isGeneratingError,
                recentViewModel,
                selectedStableModelId,
                isRewardEarned,
                selectedModel,
                queueIdChecking
            )
            return
        }

        // When this flag is on it takes precedence, and usage limits are not consulted.
        if (RemoteConfigPrefs.showBottomSheetPaywallNew) {
            showSheetPaywall.value = true
        } else {

            // For example, maxUsage 3 with canUseFeature false opens the out-of-turns dialog, and
            // maxUsage 0 always opens the watch-ads dialog.
            if (maxUsage != 0) {
                if (!canUseFeature.value) {
                    showOutOfTurnDialog.value = true
                } else {
                    showDialogWatchAds.value = true
                }
            } else {
                showDialogWatchAds.value = true
            }
        }
    }
}
