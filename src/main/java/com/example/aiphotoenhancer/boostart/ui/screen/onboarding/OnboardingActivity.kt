/*
 * Hosts the Compose onboarding screen through BaseActivity's SetContentView hook and decides where
 * to go when onboarding reports it is done. Remote-config flags are checked in order, so the
 * paywall flag takes priority over the interstitial flag, and with neither flag set the app goes
 * straight to HomeActivity.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.onboarding

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.Composable
import com.example.aiphotoenhancer.boostart.HomeActivity
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity
import com.example.aiphotoenhancer.boostart.ui.paywall.PaywallActivity
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs

class OnboardingActivity : BaseActivity() {

    @Composable
    override fun SetContentView() {
        val mainTabViewViewModel: MainTabViewViewModel = mainTabViewViewModel
        OnboardingScreen(
            mainTabViewViewModel = mainTabViewViewModel,
            onDone = {
                if (RemoteConfigPrefs.showPaywallFromOnboarding) {
                    // HomeActivity is started first and PaywallActivity second, so the paywall
                    // opens on top and Back leads to Home.
                    HomeActivity.start(mActivity)
                    PaywallActivity.start(
                        mActivity,
                        "onboarding",
                        RemoteConfigPrefs.showInterPaywallTypeOb
                    )
                } else if (RemoteConfigPrefs.showInterLastOnboard) {
                    // Starting HomeActivity and finishing run only inside the completion lambda
                    // passed to forceShowAds.
                    NewChapterInterAds.forceShowAds(mActivity) {
                        HomeActivity.start(mActivity)
                        finish()
                    }
                } else {
                    HomeActivity.start(mActivity)
                    finish()
                }
            })
    }

    companion object {
        /**
         * Replaces the calling activity: onboarding is started and the caller is finished.
         */
        fun startAndFinish(activity: Activity) {
            activity.startActivity(Intent(activity, OnboardingActivity::class.java))
            activity.finish()
        }
    }
}
