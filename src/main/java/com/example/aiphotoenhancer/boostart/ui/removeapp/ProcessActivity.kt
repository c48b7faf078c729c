/*
 * Full-screen activity that shows the splash composable while ads load, then moves to
 * Process1Activity once the interstitial ad closes. onCreate reads a stored flag, starts the
 * inter-ad loader and hides the navigation bar before setting any content. Inside setContent it
 * obtains the view model, builds a remembered callback that shows the splash ad break and then
 * starts Process1Activity, and hands that callback to InterSplashAds as its close action. It then
 * preloads native ads and renders the splash view with a no-op action.
 */
package com.example.aiphotoenhancer.boostart.ui.removeapp

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.aiphotoenhancer.boostart.adsconfig.InterSplashAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterIDAdsConfig
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAds
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModelFactory
import com.example.aiphotoenhancer.boostart.ui.screen.splash.NewChapterSplashView
import com.example.aiphotoenhancer.boostart.ui.uninstall.Process1Activity
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper

class ProcessActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NewChapterSharedPrefsHelper.getInstance(this).getValue("UserFirstOpenApp", false)

        NewChapterInterAds.initInterAds(this)

        // Light-appearance flags are off so bar icons draw light, and a swipe shows hidden bars
        // only briefly.
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = false
        windowInsetsController.isAppearanceLightNavigationBars = false
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        val decorView = window.decorView
        // On API 30+ content extends under the system bars and only the navigation bar is hidden.
        // Older versions OR the immersive-sticky and hide-navigation flags into the existing bits
        // so earlier flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val controller = WindowCompat.getInsetsController(window, decorView)
            controller.hide(WindowInsets.Type.navigationBars())
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            var flags = decorView.systemUiVisibility
            flags = flags or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            decorView.systemUiVisibility = flags
        }

        setContent {
            val mainTabViewViewModel = viewModel<MainTabViewViewModel>(factory = MainTabViewViewModelFactory())
            val activity = this@ProcessActivity
            // Keyed on the activity so recompositions reuse one lambda; of the two lambdas given
            // to showAdsBreak, only the second does anything, starting Process1Activity.
            val finishSplashAndNavigate = remember(activity) {
                {
                    InterSplashAds.showAdsBreak(activity, {}, {
                        Process1Activity.start(activity)
                    })
                }
            }

            // This runs in the composable body, so each recomposition of this block calls it
            // again.
            InterSplashAds.initInterAds(activity, onAdsClose = finishSplashAndNavigate)

            // Requests 2 native ads for the collapse ID before any screen needs them.
            NativeAds.preloadAds(
                activity,
                NewChapterIDAdsConfig.nativeCollapseID,
                2
            )

            // Remembered so the splash view gets the same no-op instance on every recomposition.
            val onSplashAction = remember { {} }

            NewChapterSplashView(mainTabViewViewModel, false, onSplashAction)
        }
    }
}
