/*
 * Copies every ad unit ID held by a SetupAdIds into the given prefs helper, with one setValue call
 * per field, each under its own fixed key string beginning with "ads_".
 */
package com.example.aiphotoenhancer.boostart.adsconfig.model

import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper

/**
 * The keys are plain string literals, so any code that reads these IDs back must use exactly the
 * same spellings. Renaming a key here strands the value already saved under the old one.
 */
fun SetupAdIds.saveToPrefs(prefs: NewChapterSharedPrefsHelper) {
    prefs.setValue("ads_banner_id", bannerID)
    prefs.setValue("ads_banner_collapse_id", bannerCollapID)
    prefs.setValue("ads_inter_id", interID)
    prefs.setValue("ads_inter_splash_id", interSplashID)
    prefs.setValue("ads_native_id", nativeID)
    prefs.setValue("ads_native_try_now_id", nativeTryNowID)
    prefs.setValue("ads_native_in_app2_id", nativeInApp2ID)
    prefs.setValue("ads_native_collapse_id", nativeCollapseID)
    prefs.setValue("ads_native_inter_id", nativeInterID)
    prefs.setValue("ads_reward_id", rewardID)
    prefs.setValue("ads_open_id", openID)
    prefs.setValue("ads_native_lang1_id", ntLang1)
    prefs.setValue("ads_native_lang2_id", ntLang2)
    prefs.setValue("ads_native_lang3_id", ntLang3)
    prefs.setValue("ads_native_onb1_id", ntOnb1)
    prefs.setValue("ads_native_onb3_id", ntOnb3)
    prefs.setValue("ads_native_full_onboarding_id", ntFullOnboarding)
    prefs.setValue("ads_native_splash_id", ntSplashID)
    prefs.setValue("ads_native_full_splash_id", ntFullSplashID)
    prefs.setValue("ads_native_full_splash2_id", ntFullSplash2)
}
