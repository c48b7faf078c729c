/*
 * Pulls Firebase Remote Config from the server and copies it into local shared preferences and
 * in-memory fields, so the rest of the app can read settings synchronously. initRemoteConfig
 * starts a fetch-and-activate, and its listener hands off to fetchConfig. fetchConfig writes each
 * flag or number under a RemoteConfigPrefsKey name, then parses three JSON strings into
 * setupNativeInAppModel, ctrNative and setupAdIds. The caller's completion is invoked at the end
 * of both the normal and the error paths, so startup can go on whether or not the fetch worked.
 * RemoteConfigPrefs reads the stored values back.
 */
package com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig

import android.util.Log

import com.example.aiphotoenhancer.boostart.SuperApplication
import com.example.aiphotoenhancer.boostart.adsconfig.model.SetupAdIds
import com.example.aiphotoenhancer.boostart.adsconfig.model.saveToPrefs
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson

object RemoteConfigManager {

    /**
     * Parsed from the Setup_Native_App JSON string; null until fetchConfig parses it, and Gson
     * also yields null for an empty string.
     */
    var setupNativeInAppModel: SetupNativeInAppModel? = null
    /**
     * Parsed from the Setup_Ctr_Native JSON string, with the same null cases as the field above.
     */
    var ctrNative: CtrNative? = null
    /**
     * Starts as a default-constructed SetupAdIds, so readers get an object before any fetch;
     * fetchConfig replaces it with the result of fromRemoteJson.
     */
    var setupAdIds: SetupAdIds = SetupAdIds()

    /**
     * Starts the remote fetch and returns at once; completion runs later from the listener, or
     * right away if setup throws here.
     */
    fun initRemoteConfig(completion: () -> Unit) {
        try {
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            // A minimum fetch interval of 0 makes each fetch go to the server instead of reusing a
            // recently cached result.
            val settings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build()
            // The settings task is not awaited; fetchAndActivate is issued right after it.
            firebaseRemoteConfig.setConfigSettingsAsync(settings)
            // addOnCompleteListener fires on success and failure alike, so fetchConfig runs either
            // way; after a failed fetch it reads whatever values are currently active.
            firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener {
                fetchConfig(completion)
            }
        } catch (e: Exception) {
            // Only synchronous errors land here; failures of the async fetch go through the
            // listener above.
            Log.d("DKM Android", "load remote config failed ${e.message}")
            completion.invoke()
        }
    }

    /**
     * For a Boolean or number that has neither a server value nor an in-app default, Remote Config
     * returns false or 0, and that value is written too. The fallbacks in RemoteConfigPrefs
     * getters therefore matter only before this method first writes.
     */
    private fun fetchConfig(completion: () -> Unit) {
        try {
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val prefs = NewChapterSharedPrefsHelper.getInstance(SuperApplication.getInstance())

            // Boolean settings are stored as Boolean and numeric ones as Int, and the
            // RemoteConfigPrefs getters read them back with a default of the same type.
            prefs.setValue(
                RemoteConfigPrefsKey.SHOW_NATIVE_AI_GENERATING,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.Show_Native_AI_Generating.key)
            )
            prefs.setValue(
                RemoteConfigPrefsKey.USE_SUB_FREE_TRIAL_WEEKLY_PAYWALL,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.USE_SUB_FREE_TRIAL_WEEKLY_PAYWALL.key)
            )
            // getLong(...).toInt() keeps the low 32 bits, so a remote value such as 45000 passes
            // through unchanged, while one beyond Int range would wrap.
            prefs.setValue(
                RemoteConfigPrefsKey.TIME_DELAY_INTER,
                firebaseRemoteConfig.getLong(RemoteConfigKey.Time_Delay_Show_Inter.key).toInt()
            )
            prefs.setValue(
                RemoteConfigPrefsKey.TIME_DELAY_NATIVE_DIALOG,
                firebaseRemoteConfig.getLong(RemoteConfigKey.Time_Delay_Show_NativeDialog.key).toInt()
            )
            prefs.setValue(
                RemoteConfigPrefsKey.SHOW_NATIVE_COLLAPSE,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.Is_Show_Native_Collapse.key)
            )
            prefs.setValue(
                RemoteConfigPrefsKey.SHOW_INTER_PAYWALL,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.Is_Show_Inter_Paywall.key)
            )
            prefs.setValue(
                RemoteConfigPrefsKey.ENABLE_PAYWALL,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.Is_Show_Paywall.key)
            )
            prefs.setValue(
                RemoteConfigPrefsKey.AUTO_LAUNCH_PICK_IMAGE,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.AutoLaunchPickImage.key)
            )
            prefs.setValue(
                RemoteConfigPrefsKey.FORCE_SHOW_INTER_HOME,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.IsForceShowInterOnHomeClick.key)
            )
            prefs.setValue(
                RemoteConfigPrefsKey.SHOW_BOTTOM_SHEET_PAYWALL,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.IsShowBottomSheetPaywall.key)
            )
            prefs.setValue(
                RemoteConfigPrefsKey.ENABLE_ONBOARDING,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.EnableOnboarding.key)
            )
            prefs.setValue(
                RemoteConfigPrefsKey.SHOW_HOT_AI_TRANSFORM,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.IsShowHotAiTransform.key)
            )
            prefs.setValue(
                RemoteConfigPrefsKey.SHOW_INTER_LAST_ONBOARD,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.ForceShowAdsInterLastOnboard.key)
            )
            prefs.setValue(
                RemoteConfigPrefsKey.IS_SHOW_OB,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.IS_SHOW_OB.key)
            )
            prefs.setValue(
                RemoteConfigPrefsKey.IS_JUST_SHOW_OB_FIRST_TIME,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.IS_JUST_SHOW_OB_FIRST_TIME.key)
            )
            prefs.setValue(
                RemoteConfigPrefsKey.IS_SHOW_NATIVE_COLLAPSE_ON_BS_CLOSE,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.IsShowNativeCollapseOnBottomSheetPaywallClose.key)
            )
            prefs.setValue(
                RemoteConfigPrefsKey.IS_SHOW_PAYWALL_FROM_OB,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.IsShowPaywallFromOb.key)
            )
            prefs.setValue(
                RemoteConfigPrefsKey.IS_SHOW_BOTTOM_SHEET_PAYWALL_NEW,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.IsShowBottomSheetPaywallNew.key)
            )
            // These three type numbers are stored as Int; RemoteConfigPrefs falls back to 2 for
            // each until one is written.
            prefs.setValue(
                RemoteConfigPrefsKey.SHOW_INTER_PAYWALL_TYPE_OB,
                firebaseRemoteConfig.getLong(RemoteConfigKey.ShowInterPaywallTypeOb.key).toInt()
            )
            prefs.setValue(
                RemoteConfigPrefsKey.SHOW_INTER_PAYWALL_TYPE_BOTTOM,
                firebaseRemoteConfig.getLong(RemoteConfigKey.ShowInterPaywallTypeBottomSheet.key).toInt()
            )
            prefs.setValue(
                RemoteConfigPrefsKey.SHOW_INTER_PAYWALL_TYPE_OTHER,
                firebaseRemoteConfig.getLong(RemoteConfigKey.ShowInterPaywallTypeOther.key).toInt()
            )
            prefs.setValue(
                RemoteConfigPrefsKey.IS_DEFAULT_SHOW_NEXT_BUTTON_LANGUAGE,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.IS_DEFAULT_SHOW_NEXT_BUTTON_IN_LANGUAGE_ACTIVITY.key)
            )

            prefs.setValue(
                RemoteConfigPrefsKey.IS_SHOW_BOTTOM_SHEET_TRY_NOW,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.IsShowBottomSheetTryNow.key)
            )

            prefs.setValue(
                RemoteConfigPrefsKey.MAX_GEN_ART,
                firebaseRemoteConfig.getLong(RemoteConfigKey.MAX_GEN_ART.key).toInt()
            )

            // RemoteConfigPrefs has no getter for these two CTR values; other code has to read
            // them with the same keys.
            prefs.setValue(
                RemoteConfigPrefsKey.CTR_NATIVE_COLLAPSE,
                firebaseRemoteConfig.getLong(RemoteConfigKey.CtrNativeCollapseNew.key).toInt()
            )
            prefs.setValue(
                RemoteConfigPrefsKey.CTR_NATIVE_COLLAPSE_HOME,
                firebaseRemoteConfig.getLong(RemoteConfigKey.CtrNativeCollapseHome.key).toInt()
            )

            prefs.setValue(
                RemoteConfigPrefsKey.SHOW_SALE_BANNER_HOME,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.SHOW_SALE_BANNER_HOME.key)
            )
            prefs.setValue(
                RemoteConfigPrefsKey.SHOW_GIFT_HOME,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.SHOW_GIFT_HOME.key)
            )

            prefs.setValue(
                RemoteConfigPrefsKey.TEST_REMOVE_APP_SCREEN,
                firebaseRemoteConfig.getBoolean(RemoteConfigKey.TEST_REMOVE_APP_SCREEN.key)
            )

            // All prefs writes above are done by this point, so a JSON parse failure below leaves
            // the flags updated but skips the remaining model assignments.
            val setupNativeApp = firebaseRemoteConfig.getString(RemoteConfigKey.Setup_Native_App.key)
            val setupAdIdsJson = firebaseRemoteConfig.getString(RemoteConfigKey.SetupAdIds.key)
            val ctrNativeJson = firebaseRemoteConfig.getString(RemoteConfigKey.Setup_Ctr_Native.key)

            // A new Gson is built for each parse; malformed JSON throws and falls to the catch,
            // leaving this field and the later ones as they were.
            setupNativeInAppModel = Gson().fromJson(setupNativeApp, SetupNativeInAppModel::class.java)
            ctrNative = Gson().fromJson(ctrNativeJson, CtrNative::class.java)
            setupAdIds = SetupAdIds.fromRemoteJson(setupAdIdsJson)
            // setupAdIds is assigned before it is persisted, so the in-memory copy is already
            // current if saveToPrefs throws.
            setupAdIds.saveToPrefs(prefs)
            completion.invoke()
        } catch (e: Exception) {
            // A failure still ends in completion, so callers waiting on it can continue.
            e.printStackTrace()
            completion.invoke()
        }
    }
}
