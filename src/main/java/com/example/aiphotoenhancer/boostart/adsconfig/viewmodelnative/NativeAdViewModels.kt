package com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative

import android.content.Context
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterIDAdsConfig
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.google.android.gms.ads.nativead.NativeAd

// The native ad pools the screens take their ads from, one per ad unit.

object NewChapterMultipleNativeAdsViewModel : NativeAdPool({ NewChapterIDAdsConfig.nativeID }, 2)

object NewChapterMultipleInterNativeAdsViewModel : NativeAdPool({ NewChapterIDAdsConfig.nativeInterID }, 2)

/**
 * The fallback ad shared by many screens: getNextAd returns the first ad without taking it, so it
 * stays in nativeAds, and the callers leave that one undestroyed.
 */
object NewChapterNativeDefaultInAppViewModel : NativeAdPool({ NewChapterIDAdsConfig.nativeInApp2ID }) {
    override fun getNextAd(context: Context): NativeAd? {
        loadAd(context)
        return ads.firstOrNull()
    }
}

/** The collapsible banner's ads; a click on one is recorded in the view model (ntAdClicked). */
object NewChapterMultipleNativeCollapseViewModel : NativeAdPool({ NewChapterIDAdsConfig.nativeCollapseID }, 2) {
    fun loadAd(context: Context, mainTabViewViewModel: MainTabViewViewModel) =
        load(context) { mainTabViewViewModel.updateNtAdClicked(true) }

    fun getNextAd(context: Context, mainTabViewViewModel: MainTabViewViewModel): NativeAd? {
        val ad = ads.removeFirstOrNull()
        loadAd(context, mainTabViewViewModel)
        return ad
    }
}

object NewChapterNativeFullSplashViewModel : NativeAdPool({ NewChapterIDAdsConfig.ntFullSplashID })

object NewChapterNativeFullScreenViewModel : NativeAdPool({ NewChapterIDAdsConfig.ntFullOnboarding })

object NewChapterNativeLanguage1ViewModel : NativeAdPool({ NewChapterIDAdsConfig.ntLang1 })

object NewChapterNativeLanguage2ViewModel : NativeAdPool({ NewChapterIDAdsConfig.ntLang2 })

object NewChapterNativeLanguage3ViewModel : NativeAdPool({ NewChapterIDAdsConfig.ntLang3 })

object NewChapterNativeOnboard1ViewModel : NativeAdPool({ NewChapterIDAdsConfig.ntOnb1 })

object NewChapterNativeOnboard3ViewModel : NativeAdPool({ NewChapterIDAdsConfig.ntOnb3 })
