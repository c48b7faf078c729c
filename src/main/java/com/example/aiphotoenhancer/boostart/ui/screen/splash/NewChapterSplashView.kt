/*
 * Shows the splash screen and decides when it ends: a progress bar fills over about four seconds
 * while remote config, GDPR consent and the ads load, and onFinish is reached through
 * finishSplashOnce. The paths shown here that end it are the 20-second timeout runnable on a
 * main-looper handler, the interstitial's close callback in tryShowInter and the close of the
 * full-screen native overlay. The remembered holders (hasFinished, interShown,
 * showNativeFullSplash, the timeout Ref) are passed by reference to tryShowInter and the load
 * launcher, so each side reads the same flags. Remote config fills the view model, which decides
 * which native ads appear, and also adds or removes an uninstall shortcut.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeFullSplashAds
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeFullSplashViewModel
import com.example.aiphotoenhancer.boostart.initGDPR
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.removeapp.RemoveAppActivity
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.deviceWidth
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent.NewChapterFireBaseManager
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.CtrNative
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigManager
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.SetupNativeInAppModel
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeSplashView
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Owns the splash state and hands it to the load launcher and tryShowInter; finishOnce guards its
 * own calls with hasFinished so they reach onFinish at most once.
 */
@Composable
fun NewChapterSplashView(
    mainTabViewViewModel: MainTabViewViewModel,
    isShowTextLoadAds: Boolean = true,
    onFinish: () -> Unit,
) {
    val context = LocalContext.current
    //quảng cáo
    val interShown = remember { mutableStateOf(false) }
    // Fraction from 0 to 1 used directly as the bar's fill width; the effect below adds 0.0025 per
    // tick, so it takes 400 ticks of at least 10 ms each, about four seconds or more, to reach 1.
    val progress = remember { mutableFloatStateOf(0f) }
    val nativeLoadSuccess = remember { mutableStateOf(false) }
    // Set by finishSplashOnce before onFinish runs; tryShowInter also checks it so no interstitial
    // opens after the splash has ended.
    val hasFinished = remember { mutableStateOf(false) }

    // Animation cho gradient
    val transition = rememberInfiniteTransition(label = "gradient")
    // Moves the gradient's start from 0 to 1000 px every 4 s and then jumps back, so the 200 px
    // colour band sweeps along the filled bar.
    val animatedOffset = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(4000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "offset"
    )

    val scope = rememberCoroutineScope()
    // Main-looper handler that runs the timeout runnable; finishSplashOnce and tryShowInter remove
    // that runnable from it.
    val handler = remember { Handler(Looper.getMainLooper()) }

    // Mutable holder so tryShowInter and finishSplashOnce can remove whichever Runnable is
    // current; it is reassigned on each composition of this function.
    val adsTimeoutRunnable = remember { Ref.ObjectRef<Runnable?>() }
    // Remote config values pushed into the view model; read here to pick which native ads to
    // compose, and passed to tryShowInter as a State so its callbacks see later values.
    val setupNativeInAppModelState = mainTabViewViewModel.setupNativeInAppModel.collectAsState()

    // Saveable, so recreating the activity does not reset the splash start time handed to the load
    // launcher.
    val startTime = rememberSaveable { mutableStateOf(System.currentTimeMillis()) }
    // Local switch for the full-screen native overlay; tryShowInter raises it in
    // onShowInterNative, and its close callback checks it.
    val showNativeFullSplash = remember { mutableStateOf(false) }
    // Plain flag, not Compose state: set by the remote config callback and polled by
    // waitForRemoteConfig, and changing it causes no recomposition.
    val remoteConfigReady = remember { Ref.BooleanRef() }

    // Local shorthand so the finish paths share one guard and the same timeout removal.
    fun finishOnce() = finishSplashOnce(hasFinished, handler, adsTimeoutRunnable, onFinish)

    // Fallback that ends the splash if no ad path has finished it first.
    adsTimeoutRunnable.element = Runnable {
        Log.e("TAG", "NewChapterSplashView: 3")
        finishOnce()
    }

    // Start the timeout timer immediately when the splash screen is shown.
    // It will be removed if tryShowInter is successful.
    handler.postDelayed(adsTimeoutRunnable.element!!, 20000L)

    // Keyed on Unit, so the event is logged and the bar animation runs once per entry into
    // composition, not on each recomposition.
    LaunchedEffect(Unit) {
        NewChapterFireBaseManager.logEvent("SplashScreen")
        while (progress.floatValue < 1f) {
            delay(10)
            // Example: after 200 ticks progress is 0.5 and the inner bar covers half the track.
            progress.floatValue += 0.0025f
        }
    }
    handler.postDelayed(adsTimeoutRunnable.element!!, 20000L)

    // The callback applies remote config values to the view model and marks remoteConfigReady,
    // which releases the waits in waitForRemoteConfig.
    RemoteConfigManager.initRemoteConfig {
        remoteConfigReady.element = true
        mainTabViewViewModel.updateShowNativeAIGenerating(RemoteConfigPrefs.showNativeAiGenerating)
        mainTabViewViewModel.updateSetupNativeInAppData(RemoteConfigManager.setupNativeInAppModel ?: SetupNativeInAppModel())
        mainTabViewViewModel.updateCtrNative(RemoteConfigManager.ctrNative ?: CtrNative())
        mainTabViewViewModel.updateShowNativeCollaspe(RemoteConfigPrefs.showNativeCollapse)
        // Adds the uninstall shortcut when the stored flag is true and removes it otherwise; the
        // flag defaults to false.
        addComposeShortcut(
            context,
            NewChapterSharedPrefsHelper.getInstance(context).getValue("test_remove_app_screen", false)
        )
    }

    // The interstitial waits for GDPR consent and then for remote config, because tryShowInter
    // reads showNativeFullSplash, which is only set from remote config. loadNewChapterSplash does
    // the waiting, preloads the ads and then shows the splash interstitial.
    initGDPR(context) {
        // Gets the same state holders as this composable, so flags it changes are seen by the UI
        // and by tryShowInter.
        NewChapterSplashLoadLauncher(
            scope, context, mainTabViewViewModel, remoteConfigReady, startTime, adsTimeoutRunnable,
            interShown, hasFinished, handler, setupNativeInAppModelState, onFinish, showNativeFullSplash
        ).invoke()
    }

    BackgroundView {
        Column {
            // Takes all height left over after the optional native banner below, so the banner
            // pushes the splash art up instead of covering it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f), contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painterResource(id = R.drawable.splash), "",
                    modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop
                )

                Column(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 24.dp, top = 100.dp)
                ) {
                }

                Column(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Track width is deviceWidth() minus 68 (32 + 12 + 24), used as dp; for
                    // example a result of 360 gives a 292 dp track.
                    Box(
                        modifier = Modifier
                            .width(width = (deviceWidth() - 32 - 12 - 24).dp)
                            .height(14.dp)
                            .background(
                                color = Color(0xFF2E2943),
                                shape = RoundedCornerShape(22.dp)
                            ),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Fill width follows progress directly, so at 0.25 a quarter of the track
                        // is painted; clip keeps the gradient inside the rounded ends.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth(progress.floatValue)
                                .clip(RoundedCornerShape(50))
                                .background(
                                    Brush.linearGradient(
                                        colors = listOf(Color(0xffFF9A9E), Color(0xffFAD0C4)),
                                        start = Offset(animatedOffset.value, 0f),
                                        end = Offset(animatedOffset.value + 200f, 0f)
                                    )
                                )
                        )
                    }


                    if (isShowTextLoadAds) {
                        Text(
                            text = stringResource(R.string.may_contain_ads),
                            modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                            style = TextStyle(
                                color = Color(0xffffffff),
                                fontSize = 14.sp,
                                fontWeight = FontWeight(500),
                                fontFamily = poppinsFontFamily,
                                textAlign = TextAlign.Center,
                            ),
                        )
                    }
                }
            }
            // Compared with true because the flag is nullable; null or false leaves no banner and
            // gives the splash art the full height.
            if (setupNativeInAppModelState.value.showNativeSplash == true) {
                NativeSplashView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFF0F0D16))
                        .height(132.dp),
                    value = Color(0xffff9a9e),
                    onAdShowed = {
                        nativeLoadSuccess.value = true
                    }
                )
            }
        }
        // Both switches are needed: the remote one allows the overlay, and the local one is raised
        // from tryShowInter once an interstitial hands over to a loaded native.
        if (setupNativeInAppModelState.value.showNativeFullSplash == true) {
            if (showNativeFullSplash.value) {
                // Drawn after the Column inside BackgroundView, so it covers the splash; in this
                // mode its close callback is what ends the splash.
                NewChapterNativeFullSplashAds(mainTabViewViewModel = mainTabViewViewModel) {
                    Log.e("TAG", "NewChapterSplashView: 4")
                    finishOnce()
                }
            }
        }
    }
}
/**
 * Plays a Lottie animation from a raw resource in an endless loop.
 */
@Composable
fun AnimatedPreloader(modifier: Modifier = Modifier, rawResId: Int = R.raw.splash) {
    // The composition loads asynchronously; until it is ready the value is null and
    // LottieAnimation draws nothing.
    val preloaderLottieComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(rawResId))

    val preloaderProgress by animateLottieCompositionAsState(
        composition = preloaderLottieComposition,
        iterations = LottieConstants.IterateForever,
        isPlaying = true
    )

    LottieAnimation(
        composition = preloaderLottieComposition,
        progress = preloaderProgress,
        modifier = modifier
    )
}

/**
 * Polls every 100 ms instead of suspending on a signal, so it resumes up to 100 ms after the flag
 * turns true, and it never returns while the flag stays false unless the coroutine is cancelled.
 */
private suspend fun waitForRemoteConfig(isRemoteConfigReady: () -> Boolean) {
    while (!isRemoteConfigReady()) {
        delay(100)
    }
}

/**
 * The same wait on the flag the remote config callback sets.
 */
suspend fun waitForRemoteConfig(fetchRemoteConfigDone: Ref.BooleanRef) =
    waitForRemoteConfig { fetchRemoteConfigDone.element }

/**
 * Ends the splash once: see finishOnce in NewChapterSplashView.
 */
private fun finishSplashOnce(
    hasFinished: MutableState<Boolean>,
    handler: Handler,
    adsTimeoutRunnable: Ref.ObjectRef<Runnable?>,
    onFinish: () -> Unit
) {
    // Later calls fall through, so the timeout, the interstitial close and the native close can
    // all fire without onFinish running twice.
    if (!hasFinished.value) {
        // Set before onFinish so a call made again from inside onFinish is ignored.
        hasFinished.value = true
        // Removes the pending timeout so it does not call back after the splash has ended.
        adsTimeoutRunnable.element?.let { handler.removeCallbacks(it) }
        onFinish()
    }
}

/**
 * Shows the splash interstitial at most once and only while the splash is still open, then routes
 * its close either to finishing the splash or, when a full-screen native takes over, to the
 * overlay. context must be an Activity, since it is cast directly.
 */
fun tryShowInter(
    adsTimeoutRunnable: Ref.ObjectRef<Runnable?>,
    context: Context,
    model: MainTabViewViewModel,
    hasShownInter: MutableState<Boolean>,
    hasFinished: MutableState<Boolean>,
    handler: Handler,
    setupNativeInAppModel: State<SetupNativeInAppModel?>,
    onFinish: () -> Unit,
    scope: CoroutineScope,
    showNativeFullSplash: MutableState<Boolean>
) {
    if (!hasShownInter.value && !hasFinished.value) {
        // Marked before the ad call so a repeated call while the ad is showing is rejected.
        hasShownInter.value = true
        // Cancels the timeout so it cannot end the splash while the interstitial is on screen;
        // from here the ad callbacks must finish it.
        adsTimeoutRunnable.element?.let { handler.removeCallbacks(it) }
        NewChapterInterAds.showAdsSplash(
            activity = context as Activity,
            callback = {
                if (setupNativeInAppModel.value?.showNativeFullSplash == true && showNativeFullSplash.value) {
                    // Do nothing, wait for native to load
                } else {
                    // With the full-screen native shown, closing the interstitial does not
                    // finish the splash; the native's own close callback calls finishOnce
                    // instead.
                    finishSplashOnce(hasFinished, handler, adsTimeoutRunnable, onFinish)
                    Log.e("TAG", "NewChapterSplashView: 2")
                }
            },
            onShowInterNative = {
                // Only a loaded full-screen native is waited for: with none, nothing would ever
                // close the splash.
                if (setupNativeInAppModel.value?.showNativeFullSplash == true &&
                    NewChapterNativeFullSplashViewModel.nativeAds.isNotEmpty()
                ) {
                    // Raising the flag makes the composable draw the full-screen native, and the
                    // interstitial's close callback then skips finishing the splash.
                    scope.launch {
                        showNativeFullSplash.value = true
                    }
                }
            },
            mainTabViewViewModel = model,
            showInterNative = true
        )
    }
}

/**
 * Syncs one dynamic shortcut with the id remove_app_shortcut that opens RemoveAppActivity: added
 * when the flag is true and removed by that id otherwise, so repeated calls with the same flag
 * leave one shortcut.
 */
private fun addComposeShortcut(context: Context, testRemoveAppScreen : Boolean) {
    // getSystemService can return null, in which case both branches do nothing through the safe
    // calls.
    val shortcutManager = context.getSystemService(ShortcutManager::class.java)

    // Built even when it is only going to be removed; its id must match the one passed to
    // removeDynamicShortcuts below.
    val shortcut = ShortcutInfo.Builder(context, "remove_app_shortcut")
        .setShortLabel(context.getString(R.string.uninstall))
        .setLongLabel(context.getString(R.string.uninstall))
        .setIcon(Icon.createWithResource(context, R.drawable.ic_trash_red))
        .setIntent(
            Intent(Intent.ACTION_VIEW, null, context, RemoveAppActivity::class.java)
        )
        .build()

    if(testRemoveAppScreen) {
        shortcutManager?.addDynamicShortcuts(listOf(shortcut))
    } else {
        shortcutManager?.removeDynamicShortcuts(listOf("remove_app_shortcut"))
    }
}
