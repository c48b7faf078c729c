/*
 * Holds shared constants: subscription product and offer ids, a notification channel id, an intent
 * action string, and two request codes.
 */
package com.example.aiphotoenhancer.boostart.utils;

public interface Constant {

    String IAP_SUB_WEEK = "ai_photo_enhance_weekly";
    String IAP_SUB_MONTH = "ai_photo_enhance_monthly";
    String IAP_SUB_YEAR = "ai_photo_enhance_yearly";
    String IAP_SUB_YEAR_FREE_TRIAL = "ai_photo_enhance_yearly_free_trial";
    String IAP_SUB_YEAR_SALE = "ai_enhancer_photo_yearly_sale";
    String IAP_SUB_YEAR_OFFER = "yearly-trial-3-days";
    String IAP_SUB_YEAR_PLANT = "ai-photo-enhance-yearly-free-trial";
    String NOTIFICATION_CHANEL = "chanel_theme_icon_changer";
    String INSTALL_ICON_ACTION = "general.intent.action.SHORTCUT_ADDED";
    /**
     * Distinct values let a result callback tell the notification permission request apart from
     * the dialer request.
     */
    int REQUEST_CODE_POST_NOTIFICATIONS = 102;
    int REQUEST_CODE_SET_DEFAULT_DIALER = 103;
}
