/*
 * Runs the splash start-up sequence. Once waitForRemoteConfig returns, it starts the full-splash
 * native ad, the banner, the splash interstitial, the open ads and several native ads. The
 * interstitial init gets a callback that hands off to onRemoteConfigReady, which launches
 * tryShowInter in the given scope. The caller and tryShowInter share the MutableState and Ref
 * holders, so flags such as hasShownInter and hasFinished carry over between them.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.splash

import android.app.Activity
import android.content.Context
import android.os.Handler
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.openads.NewChapterOpenAds
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterMultipleNativeCollapseViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeDefaultInAppViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeFullSplashViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeLanguage1ViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeLanguage2ViewModel
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeLanguage3ViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.SetupNativeInAppModel
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay

/**
 * Later work is launched in the coroutine parameter, not in the coroutine that runs this function.
 */
suspend fun loadNewChapterSplash(
    context: Context,
    model: MainTabViewViewModel,
    fetchRemoteConfigDone: Ref.BooleanRef,
    coroutine: CoroutineScope,
    timeBeginLoaded: MutableState<Long>,
    adsTimeoutRunnable: Ref.ObjectRef<Runnable?>,
    hasShownInter: MutableState<Boolean>,
    hasFinished: MutableState<Boolean>,
    handler: Handler,
    setupNativeInAppModel: State<SetupNativeInAppModel?>,
    onFinish: () -> Unit,
    showNativeFullSplash: MutableState<Boolean>
) {
    // Every ad call below runs only after this returns.
    waitForRemoteConfig(fetchRemoteConfigDone)

    NewChapterNativeFullSplashViewModel.loadAd(context)
    // The cast throws ClassCastException unless context is an Activity, so callers must not pass
    // an application context.
    model.initBanner(context as Activity)

    // The lambda runs only if and when initInterSplash calls it; the loads after this line start
    // without waiting for it.
    NewChapterInterAds.initInterSplash(context) {
        onRemoteConfigReady(coroutine, timeBeginLoaded, adsTimeoutRunnable, context, model, hasShownInter, hasFinished, handler, setupNativeInAppModel, onFinish, showNativeFullSplash)
    }
    NewChapterOpenAds.initOpenAds(context) {}
    NewChapterNativeLanguage1ViewModel.loadAd(context)
    NewChapterNativeLanguage2ViewModel.loadAd(context)
    NewChapterNativeLanguage3ViewModel.loadAd(context)
    NewChapterMultipleNativeCollapseViewModel.loadAd(context, model)
    NewChapterNativeDefaultInAppViewModel.loadAd(context)
    model.updateShowNativeCollaspe(true)
}

// Shows the splash interstitial once at least 6500 ms have passed since loading began.
private fun onRemoteConfigReady(scope: CoroutineScope, timeBeginLoaded: MutableState<Long>, adsTimeoutRunnable: Ref.ObjectRef<Runnable?>, context: Context, model: MainTabViewViewModel, hasShownInter: MutableState<Boolean>, hasFinished: MutableState<Boolean>, handler: Handler, setupNativeInAppModel: State<SetupNativeInAppModel?>, onFinish: () -> Unit, showNativeFullSplash: MutableState<Boolean>) {
    // Elapsed time is measured from timeBeginLoaded; above 6500 ms the interstitial is tried at
    // once.
    if (System.currentTimeMillis() - timeBeginLoaded.value > 6500L) {
        scope.launch {
            tryShowInter(adsTimeoutRunnable, context, model, hasShownInter, hasFinished, handler, setupNativeInAppModel, onFinish, scope, showNativeFullSplash)
        }
    } else {
        scope.launch {
            // Example: with timeBeginLoaded 1000 and now 3000, the wait is 6500 - 3000 + 1000 =
            // 4500 ms. In this branch the value is zero or more, so abs leaves it unchanged.
            val timeWaitForLoadAd = 6500 - System.currentTimeMillis() + timeBeginLoaded.value
            delay(abs(timeWaitForLoadAd))
            tryShowInter(adsTimeoutRunnable, context, model, hasShownInter, hasFinished, handler, setupNativeInAppModel, onFinish, scope, showNativeFullSplash)
        }
    }
}
