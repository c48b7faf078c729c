/*
 * Lists the string keys under which remote config values are read, with one enum constant per key
 * and the key text stored in key. Constant names mix upper snake case and camel case and often
 * differ from their key strings, so code must use key rather than name or toString to get the
 * lookup string.
 */
package com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig

enum class RemoteConfigKey(val key: String) {
    /**
     * The name says IS_SHOW but the key begins with enable_, as it also does for
     * Is_Show_Native_Collapse and the paywall flags below.
     */
    IS_SHOW_ADS("enable_show_ads"),
    Time_Delay_Show_Inter("time_delay_show_inter"),
    Show_Native_AI_Generating("show_native_ai_generating"),
    Setup_Native_App("setup_native_app"),
    SetupAdIds("setup_ad_ids"),
    Setup_Ctr_Native("setup_ctr_native"),
    Time_Delay_Show_NativeDialog("time_delay_show_native_dialog"),
    Is_Show_Native_Collapse("enable_show_native_collapse"),
    Is_Show_Inter_Paywall("enable_show_inter_paywall"),
    IsShowInterPaywallWhenBackFromOb("enable_show_inter_paywall_when_back_from_ob"),
    Is_Show_Paywall("enable_show_paywall"),
    AutoLaunchPickImage("auto_launch_pick_image"),
    IsForceShowInterOnHomeClick("is_force_show_inter_on_home_click"),
    IsShowBottomSheetPaywall("is_show_bottom_sheet_paywall"),
    IsShowBottomSheetTryNow("is_show_bottom_sheet_try_now"),
    EnableOnboarding("enable_onboarding"),
    IsShowHotAiTransform("is_show_hot_ai_transform"),
    /**
     * The key shortens onboarding to ob, unlike the name.
     */
    ForceShowAdsInterLastOnboard("force_show_ads_inter_last_ob"),
    IS_SHOW_OB("is_show_ob"),
    IS_JUST_SHOW_OB_FIRST_TIME("is_just_show_ob_first_time"),
    IsShowNativeCollapseOnBottomSheetPaywallClose("is_show_native_collapse_on_bottom_sheet_paywall_close"),
    IsShowPaywallFromOb("is_show_paywall_from_ob"),
    ShowInterPaywallTypeOb("show_inter_paywall_type_ob"),
    ShowInterPaywallTypeBottomSheet("show_inter_paywall_type_bottom_sheet"),
    ShowInterPaywallTypeOther("show_inter_paywall_type_other"),
    IsShowBottomSheetPaywallNew("is_show_bottom_sheet_paywall_new"),
    CtrNativeCollapse("ctr_native_collapse"),
    CtrNativeCollapseHome("ctr_native_collapse_home"),
    CtrNativeCollapseNew("ctr_native_collapse_new"),
    /**
     * Here the key is just the name in lowercase, so MAX_GEN_ART gives max_gen_art.
     */
    MAX_GEN_ART("max_gen_art"),
    IS_DEFAULT_SHOW_NEXT_BUTTON_IN_LANGUAGE_ACTIVITY("is_default_show_next_button_in_language_activity"),
    SHOW_SALE_BANNER_HOME("show_sale_banner_home"),
    SHOW_GIFT_HOME("show_gift_home"),

    TEST_REMOVE_APP_SCREEN("test_remove_app_screen"),
    IS_SHOW_NATIVE_ON_PREVIEW_MODEL_SCREEN("is_show_native_on_preview_model_screen"),
    USE_SUB_FREE_TRIAL_WEEKLY_PAYWALL("use_sub_free_trial_yearly_paywall"),
}
