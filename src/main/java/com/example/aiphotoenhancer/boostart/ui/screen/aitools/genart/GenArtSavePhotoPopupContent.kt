/*
 * Shows the save-photo popup with two actions, and each one first hides the popup by setting
 * showDialogDownload false. One action shows a reward ad whose GenArtRewardCallback later runs the
 * download with the same shared states. The other opens the paywall with the source label
 * "GenSuccess".
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.ui.paywall.PaywallActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class GenArtSavePhotoPopupContent(
    private val context: Context,
    private val showDialogDownload: MutableState<Boolean>,
    private val coroutine: Ref.ObjectRef<CoroutineScope>,
    private val isDownloading: MutableState<Boolean>,
    private val urlResult: State<String?>
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        PopupSavePhotoView(
            Modifier,
            {
                showDialogDownload.value = false
                // context is cast to Activity, so this popup must be hosted in an Activity; the
                // download itself is left to the callback.
                NewChapterRewardAds.showRewardAds(
                    context as Activity,
                    GenArtRewardCallback(
                        context = context,
                        coroutine = coroutine,
                        isDownloading = isDownloading,
                        urlResult = urlResult,
                        showDialogDownload = showDialogDownload
                    )
                )
            },
            {
                showDialogDownload.value = false
                // The popup is already hidden, so returning from the paywall does not show it
                // again.
                PaywallActivity.start(context, "GenSuccess")
            }
        )
    }
}
