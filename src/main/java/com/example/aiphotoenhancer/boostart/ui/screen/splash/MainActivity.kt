package com.example.aiphotoenhancer.boostart.ui.screen.splash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.aiphotoenhancer.boostart.HomeActivity
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity
import com.example.aiphotoenhancer.boostart.ui.screen.language.LanguageActivity
import com.example.aiphotoenhancer.boostart.ui.screen.onboarding.OnboardingActivity
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper

/**
 * The launcher: shows the splash with the shared MainTabViewViewModel, then routes on. Until a
 * language has been chosen (pref FIRST_TIME, cleared by LanguageActivity) the user goes to the
 * language picker, which leads on to the video onboarding; later launches go to Home, or through
 * the pager onboarding when the remote flags turn it on for every launch.
 */
class MainActivity : BaseActivity() {

    @Composable
    override fun SetContentView() {
        val onFinish = remember {
            {
                val isFirstTime = NewChapterSharedPrefsHelper.getInstance(mActivity).getValue("FIRST_TIME", true)
                if (isFirstTime) {
                    LanguageActivity.startAndFinish(mActivity)
                } else if (RemoteConfigPrefs.enableOnboarding && RemoteConfigPrefs.isShowOnboarding &&
                    !RemoteConfigPrefs.isJustShowOnboardingFirstTime
                ) {
                    OnboardingActivity.startAndFinish(mActivity)
                } else {
                    HomeActivity.startAndFinish(mActivity)
                }
            }
        }
        NewChapterSplashView(mainTabViewViewModel, onFinish = onFinish)
    }
}
