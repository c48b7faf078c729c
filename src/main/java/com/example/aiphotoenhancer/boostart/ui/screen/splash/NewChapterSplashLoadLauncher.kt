/*
 * Wraps the start of splash loading in a no-argument callable. NewChapterSplashLoadLauncher stores
 * all the shared state, and on invoke it calls launchNewChapterSplashLoad, which launches
 * loadNewChapterSplash in the stored scope.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.splash

import android.content.Context
import android.os.Handler
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.SetupNativeInAppModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements Function0 so an instance can be passed wherever a () -> Any? lambda is expected. It
 * keeps references to the caller's state holders, so changes made during loading are visible to
 * that caller.
 */
class NewChapterSplashLoadLauncher(
    private val scope: CoroutineScope,
    private val context: Context,
    private val model: MainTabViewViewModel,
    private val fetchRemoteConfigDone: Ref.BooleanRef,
    private val timeBeginLoaded: MutableState<Long>,
    private val adsTimeoutRunnable: Ref.ObjectRef<Runnable?>,
    private val hasShownInter: MutableState<Boolean>,
    private val hasFinished: MutableState<Boolean>,
    private val handler: Handler,
    private val setupNativeInAppModel: State<SetupNativeInAppModel?>,
    private val onFinish: () -> Unit,
    private val showNativeFullSplash: MutableState<Boolean>
) : Function0<Any?> {
    /**
     * Each call launches a new coroutine, so invoking twice runs two loads against the same shared
     * state.
     */
    override fun invoke(): Any? {
        return launchNewChapterSplashLoad(
            scope, context, model, fetchRemoteConfigDone, timeBeginLoaded,
            adsTimeoutRunnable, hasShownInter, hasFinished, handler,
            setupNativeInAppModel, onFinish, showNativeFullSplash
        )
    }
}

/**
 * Starts the splash loading in scope: it waits for remote config, preloads the ads and shows the
 * splash interstitial. Returns the launched job.
 */
fun launchNewChapterSplashLoad(
    scope: CoroutineScope,
    context: Context,
    model: MainTabViewViewModel,
    fetchRemoteConfigDone: Ref.BooleanRef,
    timeBeginLoaded: MutableState<Long>,
    adsTimeoutRunnable: Ref.ObjectRef<Runnable?>,
    hasShownInter: MutableState<Boolean>,
    hasFinished: MutableState<Boolean>,
    handler: Handler,
    setupNativeInAppModel: State<SetupNativeInAppModel?>,
    onFinish: () -> Unit,
    showNativeFullSplash: MutableState<Boolean>
): Any? = scope.launch {
    // The same scope launches this coroutine and is also passed in as an argument. The delayed
    // interstitial attempt started later therefore also runs in it and is cancelled along with it.
    loadNewChapterSplash(
        context, model, fetchRemoteConfigDone, scope, timeBeginLoaded, adsTimeoutRunnable,
        hasShownInter, hasFinished, handler, setupNativeInAppModel, onFinish, showNativeFullSplash
    )
}
