/*
 * Builds the save-photo popup and wires its two buttons. One is a free download gated behind a
 * rewarded ad, and the other is an upgrade that opens the paywall. Both paths first close the
 * dialog by clearing the shared flag. The download path passes the reward callback the same
 * context, scope, URL and state holders this class was built with.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.success

import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.ui.paywall.PaywallActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart.PopupSavePhotoView
import kotlinx.coroutines.CoroutineScope

internal class DownloadPopupContent(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val urlResult: String,
    private val showDialogDownload: MutableState<Boolean>,
    private val isDownloading: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Remembered with context, scope and URL as keys, so a new lambda is created only when one
        // of them changes.
        val onDownload = remember(context, coroutineScope, urlResult) {
            {
                showDialogDownload.value = false
                // The cast throws if context is not an Activity. The dialog is closed before the
                // ad is requested, so it is already hidden whether the ad shows or fails.
                NewChapterRewardAds.showRewardAds(
                    context as Activity,
                    DownloadRewardCallback(
                        context,
                        coroutineScope,
                        urlResult,
                        isDownloading,
                        showDialogDownload
                    )
                )
            }
        }
        // Keyed only on context, because the paywall launch uses nothing else from this class.
        val onUpgrade = remember(context) {
            {
                showDialogDownload.value = false
                PaywallActivity.start(context, "enhance_success")
            }
        }

        PopupSavePhotoView(
            modifier = Modifier,
            onDownloadFreeClick = onDownload,
            onUpgradeClick = onUpgrade
        )
    }
}
