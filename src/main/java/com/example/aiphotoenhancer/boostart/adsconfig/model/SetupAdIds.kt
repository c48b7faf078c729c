/*
 * Holds the ad unit ids read from one remote-config JSON string, and fromRemoteJson builds them.
 * Each property defaults to an empty string, so a key missing from the JSON leaves that id empty.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.model

import org.json.JSONObject

/**
 * The ad unit ids set in remote config (setup_ad_ids). An empty id means "use the built-in one"
 * (NewChapterIDAdsConfig).
 */
data class SetupAdIds(
    val bannerID: String = "",
    val bannerCollapID: String = "",
    val interID: String = "",
    val interSplashID: String = "",
    val nativeID: String = "",
    val nativeTryNowID: String = "",
    val nativeInApp2ID: String = "",
    val nativeCollapseID: String = "",
    val nativeInterID: String = "",
    val rewardID: String = "",
    val openID: String = "",
    val ntLang1: String = "",
    val ntLang2: String = "",
    val ntLang3: String = "",
    val ntOnb1: String = "",
    val ntOnb3: String = "",
    val ntFullOnboarding: String = "",
    val ntSplashID: String = "",
    val ntFullSplashID: String = "",
    val ntFullSplash2: String = "",
) {
    companion object {
        /**
         * Reads a JSON object keyed by the property names; a missing, null or blank JSON gives
         * empty ids. Malformed JSON throws (org.json.JSONException).
         */
        fun fromRemoteJson(json: String): SetupAdIds {
            // Blank input, including input that is only whitespace, gives all-empty ids without
            // any parsing.
            if (json.isBlank()) return SetupAdIds()
            val obj = JSONObject(json)
            // isNull is checked first because org.json's optString would turn a JSON null into the
            // text "null". Any value that is not a string, such as the number 123, comes back as
            // its text form, "123".
            fun id(key: String) = if (obj.isNull(key)) "" else obj.optString(key, "")
            // The keys are exactly the property names; for example, {"openID":"x"} sets only
            // openID and leaves every other id empty.
            return SetupAdIds(
                bannerID = id("bannerID"),
                bannerCollapID = id("bannerCollapID"),
                interID = id("interID"),
                interSplashID = id("interSplashID"),
                nativeID = id("nativeID"),
                nativeTryNowID = id("nativeTryNowID"),
                nativeInApp2ID = id("nativeInApp2ID"),
                nativeCollapseID = id("nativeCollapseID"),
                nativeInterID = id("nativeInterID"),
                rewardID = id("rewardID"),
                openID = id("openID"),
                ntLang1 = id("ntLang1"),
                ntLang2 = id("ntLang2"),
                ntLang3 = id("ntLang3"),
                ntOnb1 = id("ntOnb1"),
                ntOnb3 = id("ntOnb3"),
                ntFullOnboarding = id("ntFullOnboarding"),
                ntSplashID = id("ntSplashID"),
                ntFullSplashID = id("ntFullSplashID"),
                ntFullSplash2 = id("ntFullSplash2"),
            )
        }
    }
}
