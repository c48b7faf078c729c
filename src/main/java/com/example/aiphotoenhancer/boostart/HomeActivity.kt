/*
 * Builds the home screen in Compose and decides when a collapsible native ad banner is drawn over
 * the main tab screen. The banner shows only when a local showCollapsible flag and two ad flags
 * collected from mainTabViewViewModel are all true. showCollapsible is set after the notification
 * permission prompt resolves, on each resume once that prompt has been recorded in shared prefs,
 * and again after a delay when the user closes the banner. A saveable isAutoReloadCollapse flag,
 * set on resume and cleared on pause or destroy, gates that delayed reopening. Companion helpers
 * start this activity with different back-stack handling.
 */
package com.example.aiphotoenhancer.boostart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.apkmanager.dialog.abror
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeBannerCollapseView
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.NewChapterMainTabViewScreen
import com.example.aiphotoenhancer.boostart.ui.theme.AIWallpaperAndroidTheme
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigManager
import com.example.aiphotoenhancer.boostart.utils.notification.RequestNotificationPermission
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * mainTabViewViewModel, transformViewModel, aiPhotoViewModel and recentViewModel are inherited
 * from BaseActivity and are not created here.
 */
class HomeActivity : BaseActivity() {
    @Composable
    override fun SetContentView() {
        abror.sD(this)
        val context = LocalContext.current
        // collectAsState turns each view-model flow into Compose state, so a change in any of
        // these values recomposes the screen and re-evaluates the banner condition.
        val isShowAds by mainTabViewViewModel.isShowAds.collectAsState()
        val isShowNativeAds by mainTabViewViewModel.isShowNativeAds.collectAsState()
        val ctrNativeBanner by mainTabViewViewModel.ctrNative.collectAsState()
        // Starts false so the banner stays hidden until the permission callbacks or a resume turn
        // it on; plain remember means it resets on configuration change, unlike the
        // rememberSaveable flags below.
        var showCollapsible by remember { mutableStateOf(false) }
        val isFirstAdCollapse by mainTabViewViewModel.isFirstAdCollapse.collectAsState()
        val lifeCycle = LocalLifecycleOwner.current.lifecycle
        // This observer only logs resume and stop; onDispose removes it so it does not outlive the
        // composition.
        DisposableEffect(lifeCycle) {
            val observe = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    Log.e("LifecycleEventObserver", "ON_RESUME")
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    Log.e("LifecycleEventObserver", "ON_STOP")
                }
            }
            lifeCycle.addObserver(observe)
            onDispose {
                lifeCycle.removeObserver(observe)
            }
        }

        // Keyed on Unit, so it runs once when this content enters composition, copying the stored
        // VIP flag into the view model.
        LaunchedEffect(Unit) {
            Log.d("DKM Android", "siuuuuuuuuuuuuuuuuuuuuu")
            mainTabViewViewModel.updateIsPro(
                NewChapterSharedPrefsHelper.getInstance(context).vipActive
            )
        }

        var isAutoReloadCollapse by rememberSaveable { mutableStateOf(false) }
        var userJustClickTurnOffCollapse by rememberSaveable { mutableStateOf(false) }


        // Waits 800 ms off the main thread, records hasRequestNotification so later resumes also
        // show the banner, then shows it and enables auto reload.
        val onPermissionGranted: () -> Unit = {
            lifecycleScope.launch(Dispatchers.IO) {
                delay(800)
                NewChapterSharedPrefsHelper.getInstance(context)
                    .setValue("hasRequestNotification", true)

                withContext(Dispatchers.Main) {
                    showCollapsible = true
                    isAutoReloadCollapse = true
                    // isFirstAdCollapse is the value read in the composition that created this
                    // lambda. When true, the banner shows at about 0.8 s, hides at about 4.8 s,
                    // the first-collapse flag is cleared, and it shows again at about 5.8 s.
                    if (isFirstAdCollapse) {
                        // On the first collapse ad, hide it after a while and then show it again
                        lifecycleScope.launch(Dispatchers.IO) {
                            delay(4000)
                            showCollapsible = false
                            mainTabViewViewModel.updateFirstAdCollapse(false) // mark the first collapse as done
                            delay(1000) // brief pause so the ad reloads when shown again
                            showCollapsible = true
                        }
                    }

                }
            }
        }


        // Runs the same steps as the granted callback, so the banner appears whatever the user
        // answers.
        val onPermissionDenied: () -> Unit = {
            lifecycleScope.launch(Dispatchers.IO) {
                delay(800)
                NewChapterSharedPrefsHelper.getInstance(context)
                    .setValue("hasRequestNotification", true)

                withContext(Dispatchers.Main) {
                    showCollapsible = true
                    isAutoReloadCollapse = true

                    if (isFirstAdCollapse) {
                        // On the first collapse ad, hide it after a while and then show it again
                        lifecycleScope.launch(Dispatchers.IO) {
                            delay(4000)
                            showCollapsible = false
                            mainTabViewViewModel.updateFirstAdCollapse(false) // mark the first collapse as done
                            delay(1000) // brief pause so the ad reloads when shown again
                            showCollapsible = true
                        }
                    }

                }
            }
        }
        // The two callbacks above are the first point at which showCollapsible becomes true on a
        // fresh install.
        RequestNotificationPermission(
            onPermissionGranted = onPermissionGranted,
            onPermissionDenied = onPermissionDenied
        )

        val lifeCycleOwner = LocalLifecycleOwner.current
        DisposableEffect(lifeCycleOwner) {
            val observe = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Re-enabled on every resume so a pending close-delay coroutine may reopen the
                    // banner again.
                    isAutoReloadCollapse = true // enable auto reload
                    val hasRequested = NewChapterSharedPrefsHelper.getInstance(context)
                        .getValue("hasRequestNotification", false)
                    // Before the prompt has been answered once, resume alone does not show the
                    // banner.
                    if (hasRequested) {
                        showCollapsible = true
                    }
                    Log.d("TAG cailon", "Appear again")
                }
                // Clearing the flag while the screen is paused or destroyed keeps a pending
                // delayed reopen from showing the banner.
                if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                    isAutoReloadCollapse = false // disable auto reload
                    Log.d("TAG cailon", "ON_PAUSE again")
                }
            }
            lifeCycleOwner.lifecycle.addObserver(observe)
            onDispose {
                lifeCycleOwner.lifecycle.removeObserver(observe)
            }
        }

        AIWallpaperAndroidTheme {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart,
            ) {
                BackgroundView {
                    NewChapterMainTabViewScreen(
                        mainTabViewViewModel,
                        transformViewModel,
                        aiPhotoViewModel,
                        recentViewModel,

                    )
                    // All three must hold: the local visibility flag and both ad flags from the
                    // view model.
                    if (showCollapsible && isShowAds && isShowNativeAds) {
                        // clickRate falls back to 1 when the remote home value is null.
                        NewChapterNativeBannerCollapseView(
                            mainTabViewViewModel,
                            modifier = Modifier.align(Alignment.BottomCenter),
                            clickRate = ctrNativeBanner.home ?: 1,
                            onClickTurnOffAds = {
                                showCollapsible = false
                                userJustClickTurnOffCollapse = true
                                lifecycleScope.launch(Dispatchers.IO) {
                                    val timeDelayIfUserClickOffCollapse =
                                        RemoteConfigManager.setupNativeInAppModel?.timeDelayIfUserClickOffCollapse
                                            ?: 8000L
                                    // The wait is never below 3.5 s. A remote value of 2000 gives
                                    // 3500, a missing config gives 8000, and 10000 stays 10000.
                                    val delayAfterClose =
                                        maxOf(3500L, timeDelayIfUserClickOffCollapse)
                                    userJustClickTurnOffCollapse = false
                                    delay(delayAfterClose)
                                    // Reopens only if the activity is still resumed after the
                                    // wait.
                                    if (isAutoReloadCollapse) {
                                        showCollapsible = true
                                    }
                                }
                            },
                            onClickTurnOnAds = {
                                showCollapsible = true
                            })
                    }

                }
            }
        }
    }

    companion object {
        /**
         * Launches HomeActivity on top of the caller, leaving the caller running.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, HomeActivity::class.java))
        }

        /**
         * context must be an Activity, since the cast throws otherwise; the caller is finished
         * after the launch, so Back does not return to it.
         */
        fun startAndFinish(context: Context) {
            context.startActivity(Intent(context, HomeActivity::class.java))
            (context as Activity).finish()
        }

        fun startAndClearTask(context: Context) {
            context.startActivity(
                Intent(context, HomeActivity::class.java).also {
                    // NEW_TASK together with CLEAR_TASK clears the existing task, so HomeActivity
                    // becomes its only activity; the caller is also finished.
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
            )
            (context as Activity).finish()
        }
    }
}
