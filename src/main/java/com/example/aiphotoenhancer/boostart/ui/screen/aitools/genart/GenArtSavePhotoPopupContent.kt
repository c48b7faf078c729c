package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.ui.paywall.PaywallActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * Content lambda for the save-photo popup, run inside an animated visibility scope with the
 * Composer and change flags supplied by the caller.
 */
internal class GenArtSavePhotoPopupContent(
    private val context: Context,
    private val showDialogDownload: MutableState<Boolean>,
    private val coroutine: Ref.ObjectRef<CoroutineScope?>,
    private val isDownloading: MutableState<Boolean>,
    private val urlResult: State<String>
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int
    ) {
        // Start and end calls bracket the popup so it appears as one section when Compose tracing
        // is on; the key and label only identify that section.
        if (isTraceInProgress()) {
            traceEventStart(
                614908178,
                changed,
                -1,
                "com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart.AIPhotoGenArtScreen.<anonymous>.<anonymous>.<anonymous> (AIPhotoGenArtScreen.kt:851)"
            )
        }
        PopupSavePhotoView(
            Modifier,
            {
                // The popup closes before the reward ad starts. Context must be an Activity here,
                // or the cast throws ClassCastException.
                showDialogDownload.value = false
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
                // The paywall choice also closes the popup first, then opens the paywall with the
                // source tag GenSuccess.
                PaywallActivity.start(context, "GenSuccess")
            },
            composer,
            6
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
