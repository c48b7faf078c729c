/*
 * Shows the language picker through AppLanguageScreen and, after a save succeeds, sends the user
 * on. The intent extra isFromSettings picks the route. Launched by start, the extra is true, so it
 * goes back to home and closes every activity below in the task. Launched by startAndFinish, the
 * extra is absent and it is part of first launch: it shows onboarding once, guarded by the
 * FIRST_TIME preference, and goes straight home after that. The view model comes from the base
 * class.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.language

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.aiphotoenhancer.boostart.HomeActivity
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.onboarding.OnboardingNewActivity
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper

class LanguageActivity : BaseActivity() {

    @Composable
    override fun SetContentView() {
        // Defaults to false when the extra is missing, which is the case for startAndFinish.
        val isFromSettings = intent.getBooleanExtra("isFromSettings", false)
        val viewmodel: MainTabViewViewModel = mainTabViewViewModel

        // The save callback is remembered with keys this and isFromSettings, so recomposition
        // reuses the same lambda until either key changes.
        AppLanguageScreen(
            mainTabViewViewModel = viewmodel,
            isFromSettings = isFromSettings,
            onClickSaveSuccess = remember(this, isFromSettings) {
                {
                    val prefHelper = NewChapterSharedPrefsHelper.getInstance(mActivity)
                    // FIRST_TIME defaults to true when it was never written, so the first save on
                    // a fresh install goes to onboarding.
                    val NewChapter_flagFirst = prefHelper.getValue("FIRST_TIME", true)
                    val justShowOnboardingFirstTime = RemoteConfigPrefs.isJustShowOnboardingFirstTime
                    val isShowOnboarding = RemoteConfigPrefs.isShowOnboarding

                    if (isFromSettings) {
                        HomeActivity.start(mActivity)
                        // finishAffinity closes this activity and the ones below it in the task,
                        // so Back from home cannot return to settings or the picker.
                        finishAffinity()
                    } else {
                        // First launch goes through onboarding once, later launches go straight home
                        if (NewChapter_flagFirst) {
                            OnboardingNewActivity.start(mActivity)
                            // The flag is cleared only after onboarding starts, so every later
                            // first-launch-path save goes straight home.
                            prefHelper.setValue(
                                "FIRST_TIME",
                                false
                            )

                        } else {
                            HomeActivity.startAndFinish(mActivity)
                        }
                    }
                }
            }
        )
    }

    companion object {
        /**
         * Marks the launch as coming from settings and leaves the caller open until finishAffinity
         * runs after a save.
         */
        fun start(context: Context) {
            val intent = Intent(context, LanguageActivity::class.java)
            intent.putExtra("isFromSettings", true)
            context.startActivity(intent)
        }
        /**
         * Sends no extra, so isFromSettings reads false, and finishes the caller.
         */
        fun startAndFinish(activity: Activity) {
            activity.startActivity(Intent(activity, LanguageActivity::class.java))
            activity.finish()
        }
    }
}
