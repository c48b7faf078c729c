/*
 * Holds on/off flags for native ad placements and timing values for collapsible ads, decoded as
 * one serializable settings object; every field has a default, so missing keys keep the values
 * declared here.
 */
package com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig

import kotlinx.serialization.Serializable

/**
 * Most fields are nullable, so an explicit JSON null decodes to null rather than the default, and
 * callers must handle that case. isShowNativeOnPreviewModelScreen is the one non-nullable field.
 * Nothing here enforces that minReloadCollapse stays below maxReloadCollapse; the defaults are
 * 3500 and 15000.
 */
@Serializable
data class SetupNativeInAppModel(
    val showInterNative: Boolean? = true,
    val showNativeLanguage: Boolean? = true,
    val showNativeOnboarding1: Boolean? = true,
    val showNativeOnboarding3: Boolean? = true,
    val showDialogOnboarding: Boolean? = true,
    val showNativeHome: Boolean? = true,
    val showNativeAITransformCate: Boolean? = true,
    val showNativeAISelectPhoto: Boolean? = true,

    val is_show_nt_collapse_or_nt_inApp_in_someWhere: Boolean? = true,
    val showNativeBottomSheetPaywall: Boolean? = true,
    val showNativeSelectPhoto: Boolean? = true,

    val delayTurnOfCollapse: Long? = 0L,

    val showNativeSplash: Boolean? = true,
    val showNativeFullSplash: Boolean? = true,
    val showNativeWhenSelectPhoto: Boolean? = true,
    val isCtaLanguageBottom: Boolean? = false,

    val isShowNativeOnPreviewModelScreen: Boolean = true,

    val minReloadCollapse: Long? = 3500L,
    val maxReloadCollapse: Long? = 15000L,
    val timeDelayIfUserClickOffCollapse: Long? = 8000L
)
