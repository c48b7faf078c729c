/*
 * Holds the string names under which remote settings and ad IDs are kept in shared preferences.
 * RemoteConfigManager writes under these names and RemoteConfigPrefs reads under them, so both
 * sides agree. These strings are what is persisted on the device, so renaming one makes earlier
 * stored values unreachable, and readers fall back to their defaults until the next fetch writes
 * the new key.
 */
package com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig

/**
 * Each string must be unique, since two constants with the same text would read and write one
 * shared entry.
 */
object RemoteConfigPrefsKey {
    const val SHOW_NATIVE_AI_GENERATING = "show_native_ai_generating"
    const val SHOW_NATIVE_COLLAPSE = "show_native_collapse"
    const val SHOW_INTER_PAYWALL = "show_inter_paywall"
    const val ENABLE_PAYWALL = "enable_paywall"
    const val TIME_DELAY_INTER = "time_delay_inter"
    const val TIME_DELAY_NATIVE_DIALOG = "time_delay_native_dialog"
    const val ENABLE_ONBOARDING = "enable_onboarding"
    const val AUTO_LAUNCH_PICK_IMAGE = "auto_launch_pick_image"
    const val FORCE_SHOW_INTER_HOME = "force_show_inter_home"
    const val SHOW_BOTTOM_SHEET_PAYWALL = "show_bottom_sheet_paywall"
    const val SHOW_HOT_AI_TRANSFORM = "show_hot_ai_transform"
    const val SHOW_INTER_LAST_ONBOARD = "show_inter_last_onboard"
    const val IS_SHOW_OB = "is_show_onboarding"
    const val IS_JUST_SHOW_OB_FIRST_TIME = "is_just_show_onboarding_first_time"
    const val SHOW_SALE_BANNER_HOME = "show_sale_banner_home"
    const val SHOW_GIFT_HOME = "show_gift_home"
    const val MAX_GEN_ART = "max_gen_art"
    const val IS_SHOW_BOTTOM_SHEET_PAYWALL_NEW = "is_show_bottom_sheet_paywall_new"
    const val IS_SHOW_BOTTOM_SHEET_TRY_NOW = "is_show_bottom_sheet_try_now"
    const val IS_SHOW_NATIVE_COLLAPSE_ON_BS_CLOSE = "is_show_native_collapse_on_bottom_sheet_close"
    const val IS_SHOW_PAYWALL_FROM_OB = "is_show_paywall_from_onboarding"
    /**
     * RemoteConfigManager and RemoteConfigPrefs never use these ad-ID keys by name.
     */
    const val ADS_REWARD_ID = "ads_reward_id"
    const val ADS_BANNER_ID = "ads_banner_id"
    const val ADS_INTER_ID = "ads_inter_id"
    const val ADS_INTER_SPLASH_ID = "ads_inter_splash_id"
    const val ADS_OPEN_ID = "ads_open_id"
    const val ADS_BANNER_COLLAPSE_ID = "ads_banner_collapse_id"
    const val ADS_NATIVE_ID = "ads_native_id"
    const val ADS_NATIVE_INTER_ID = "ads_native_inter_id"
    const val ADS_NATIVE_SPLASH_ID = "ads_native_splash_id"
    const val ADS_NATIVE_COLLAPSE_ID = "ads_native_collapse_id"
    const val ADS_NATIVE_LANG1_ID = "ads_native_lang1_id"
    const val ADS_NATIVE_LANG2_ID = "ads_native_lang2_id"
    const val ADS_NATIVE_LANG3_ID = "ads_native_lang3_id"
    const val ADS_NATIVE_FULL_SPLASH_ID = "ads_native_full_splash_id"
    const val ADS_NATIVE_FULL_SPLASH2_ID = "ads_native_full_splash2_id"
    const val ADS_NATIVE_FULL_ONBOARDING_ID = "ads_native_full_onboarding_id"
    const val ADS_NATIVE_ONB1_ID = "ads_native_onb1_id"
    const val ADS_NATIVE_ONB3_ID = "ads_native_onb3_id"
    const val ADS_NATIVE_IN_APP2_ID = "ads_native_in_app2_id"
    const val ADS_NATIVE_TRY_NOW_ID = "ads_native_try_now_id"
    const val SHOW_INTER_PAYWALL_TYPE_OB = "show_inter_paywall_type_ob"
    const val SHOW_INTER_PAYWALL_TYPE_BOTTOM = "show_inter_paywall_type_bottom"
    const val SHOW_INTER_PAYWALL_TYPE_OTHER = "show_inter_paywall_type_other"
    const val IS_DEFAULT_SHOW_NEXT_BUTTON_LANGUAGE = "is_default_show_next_button_language"
    const val CTR_NATIVE_COLLAPSE = "ctr_native_collapse"
    const val CTR_NATIVE_COLLAPSE_HOME = "ctr_native_collapse_home"
    /**
     * The stored text says yearly while the constant name says weekly; code must refer to the
     * constant, and changing the text would orphan values already saved.
     */
    const val USE_SUB_FREE_TRIAL_WEEKLY_PAYWALL = "use_sub_free_trial_yearly_paywall"
    /**
     * Written by RemoteConfigManager but not read by any getter in RemoteConfigPrefs, like the two
     * CTR keys above.
     */
    const val TEST_REMOVE_APP_SCREEN = "test_remove_app_screen"
}
