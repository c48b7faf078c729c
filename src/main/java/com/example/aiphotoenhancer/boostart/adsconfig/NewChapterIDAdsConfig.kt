/*
 * Resolves the ad unit ID for each ad placement. Each getter reads its own key from the shared
 * prefs helper and falls back to a constant defined in this object when the stored value is blank.
 * The getters have no backing field, so every read queries prefs again. An ID written to prefs
 * after startup is therefore picked up by the next read.
 */
package com.example.aiphotoenhancer.boostart.adsconfig

import android.content.Context
import com.example.aiphotoenhancer.boostart.SuperApplication
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper

object NewChapterIDAdsConfig {
    // ID mặc định, dùng khi prefs không có giá trị
    private const val prodBannerID = "<ADMOB_BANNER_UNIT_ID>"
    private const val prodBannerCollapID = "<ADMOB_BANNER_COLLAPSE_UNIT_ID>"
    private const val prodInterID = "<ADMOB_INTER_UNIT_ID>"
    private const val prodInterSplashID = "<ADMOB_INTER_SPLASH_UNIT_ID>"

    /**
     * The native placements below follow the same pattern as the banner and interstitial ones: one
     * constant per prefs key, used only as that key's fallback.
     */
    private const val prodNativeID = "<ADMOB_NATIVE_UNIT_ID>"
    private const val prodNativeTryNowID = "<ADMOB_NATIVE_TRY_NOW_UNIT_ID>"
    private const val prodNativeInApp2ID = "<ADMOB_NATIVE_IN_APP2_UNIT_ID>"
    private const val prodNativeCollapseID = "<ADMOB_NATIVE_COLLAPSE_UNIT_ID>"
    private const val prodNativeInterID = "<ADMOB_NATIVE_INTER_UNIT_ID>"

    private const val prodRewardID = "<ADMOB_REWARD_UNIT_ID>"
    private const val prodOpenID = "<ADMOB_OPEN_UNIT_ID>"

    private const val prodNtLang1 = "<ADMOB_NATIVE_LANG1_UNIT_ID>"
    private const val prodNtLang2 = "<ADMOB_NATIVE_LANG2_UNIT_ID>"
    private const val prodNtLang3 = "<ADMOB_NATIVE_LANG3_UNIT_ID>"
    private const val prodNtOnb1 = "<ADMOB_NATIVE_ONB1_UNIT_ID>"
    private const val prodNtOnb3 = "<ADMOB_NATIVE_ONB3_UNIT_ID>"
    private const val prodNtFullOnboarding = "<ADMOB_NATIVE_FULL_ONBOARDING_UNIT_ID>"

    private const val prodNtSplashID = "<ADMOB_NATIVE_SPLASH_UNIT_ID>"
    private const val prodNtFullSplashID = "<ADMOB_NATIVE_FULL_SPLASH_UNIT_ID>"
    private const val prodNtFullSplash2 = "<ADMOB_NATIVE_FULL_SPLASH2_UNIT_ID>"

    // ── Prefs helpers ───────────────────────────────────────────────────
    private val prefs by lazy {
        // The helper is created once, on the first getter call, from the application instance. All
        // later getter calls reuse that same helper.
        NewChapterSharedPrefsHelper.getInstance(SuperApplication.getInstance() as Context)
    }
    /**
     * `ifBlank` treats a stored value that is empty or only whitespace as missing. For example, if
     * "ads_inter_id" holds "   ", `interID` returns `prodInterID`. A non-blank value is returned
     * exactly as stored, with no check on its format.
     */
    private fun getId(key: String, prodFallback: String) =
        prefs.getValue(key).ifBlank { prodFallback }

    // ── Getters ─────────────────────────────────────────────────────────
    val bannerID       get() = getId("ads_banner_id", prodBannerID)
    val bannerCollapID get() = getId("ads_banner_collapse_id", prodBannerCollapID)

    val interID       get() = getId("ads_inter_id", prodInterID)
    val interSplashID get() = getId("ads_inter_splash_id", prodInterSplashID)

    val nativeID          get() = getId("ads_native_id", prodNativeID)
    val nativeTryNowID    get() = getId("ads_native_try_now_id", prodNativeTryNowID)
    val nativeInApp2ID    get() = getId("ads_native_in_app2_id", prodNativeInApp2ID)
    val nativeCollapseID  get() = getId("ads_native_collapse_id", prodNativeCollapseID)
    val nativeInterID     get() = getId("ads_native_inter_id", prodNativeInterID)

    val rewardID get() = getId("ads_reward_id", prodRewardID)
    val openID   get() = getId("ads_open_id", prodOpenID)

    val ntLang1          get() = getId("ads_native_lang1_id", prodNtLang1)
    val ntLang2          get() = getId("ads_native_lang2_id", prodNtLang2)
    val ntLang3          get() = getId("ads_native_lang3_id", prodNtLang3)
    val ntOnb1           get() = getId("ads_native_onb1_id", prodNtOnb1)
    val ntOnb3           get() = getId("ads_native_onb3_id", prodNtOnb3)
    val ntFullOnboarding get() = getId("ads_native_full_onboarding_id", prodNtFullOnboarding)

    val ntSplashID     get() = getId("ads_native_splash_id", prodNtSplashID)
    val ntFullSplashID get() = getId("ads_native_full_splash_id", prodNtFullSplashID)
    val ntFullSplash2  get() = getId("ads_native_full_splash2_id", prodNtFullSplash2)
}
