/*
 * Exposes the settings that RemoteConfigManager stored as read-only properties, backed by the same
 * shared preferences helper. Each getter reads prefs on every access instead of caching, so a
 * value written by a later fetch shows up on the next read. The literal passed with each key is
 * what callers get when nothing has been stored yet, such as on first launch before any fetch
 * finishes.
 */
package com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig

import com.example.aiphotoenhancer.boostart.SuperApplication
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper

object RemoteConfigPrefs {
    /**
     * lazy delays the helper lookup until the first getter is read, so
     * SuperApplication.getInstance() must already return the application by then.
     */
    private val prefs by lazy {
        NewChapterSharedPrefsHelper.getInstance(SuperApplication.getInstance())
    }

    val showNativeAiGenerating: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.SHOW_NATIVE_AI_GENERATING, true)

    val showNativeCollapse: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.SHOW_NATIVE_COLLAPSE, true)

    val showInterPaywall: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.SHOW_INTER_PAYWALL, false)

    val enablePaywall: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.ENABLE_PAYWALL, false)

    val forceShowInterOnHome: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.FORCE_SHOW_INTER_HOME, false)

    val showInterLastOnboard: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.SHOW_INTER_LAST_ONBOARD, false)

    /**
     * Stored as Int by RemoteConfigManager, matching these Int getters; 2 is returned until a
     * value is written.
     */
    val showInterPaywallTypeOb: Int
        get() = prefs.getValue(RemoteConfigPrefsKey.SHOW_INTER_PAYWALL_TYPE_OB, 2)

    val showInterPaywallTypeBottom: Int
        get() = prefs.getValue(RemoteConfigPrefsKey.SHOW_INTER_PAYWALL_TYPE_BOTTOM, 2)

    val showInterPaywallTypeOther: Int
        get() = prefs.getValue(RemoteConfigPrefsKey.SHOW_INTER_PAYWALL_TYPE_OTHER, 2)

    val showBottomSheetPaywall: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.SHOW_BOTTOM_SHEET_PAYWALL, false)

    val showBottomSheetPaywallNew: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.IS_SHOW_BOTTOM_SHEET_PAYWALL_NEW, true)

    val showNativeCollapseOnBottomSheetClose: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.IS_SHOW_NATIVE_COLLAPSE_ON_BS_CLOSE, true)

    val showPaywallFromOnboarding: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.IS_SHOW_PAYWALL_FROM_OB, true)

    /**
     * 45000 and 15000 below are the fallbacks until the remote numbers land; once written,
     * whatever Remote Config sent, including 0, replaces them.
     */
    val timeDelayShowInter: Int
        get() = prefs.getValue(RemoteConfigPrefsKey.TIME_DELAY_INTER, 45000)

    val timeDelayShowNativeDialog: Int
        get() = prefs.getValue(RemoteConfigPrefsKey.TIME_DELAY_NATIVE_DIALOG, 15000)

    val enableOnboarding: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.ENABLE_ONBOARDING, false)

    val isShowOnboarding: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.IS_SHOW_OB, true)

    val isJustShowOnboardingFirstTime: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.IS_JUST_SHOW_OB_FIRST_TIME, false)

    val autoLaunchPickImage: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.AUTO_LAUNCH_PICK_IMAGE, false)

    val showHotAiTransform: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.SHOW_HOT_AI_TRANSFORM, false)

    val showSaleBannerHome: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.SHOW_SALE_BANNER_HOME, false)

    val showGiftHome: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.SHOW_GIFT_HOME, false)

    /**
     * Falls back to 0 when unset, so here a remote value of 0 reads the same as no value.
     */
    val maxGenArtPerDay: Int
        get() = prefs.getValue(RemoteConfigPrefsKey.MAX_GEN_ART, 0)

    val isDefaultShowNextButtonLanguage: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.IS_DEFAULT_SHOW_NEXT_BUTTON_LANGUAGE, true)

    val isShowBottomSheetTryNow: Boolean
        get() = prefs.getValue(RemoteConfigPrefsKey.IS_SHOW_BOTTOM_SHEET_TRY_NOW, true)
}
