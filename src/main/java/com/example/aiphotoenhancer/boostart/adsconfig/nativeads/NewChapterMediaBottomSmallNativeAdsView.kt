package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

/**
 * Declared with no body or constructor, so it holds no state or behaviour.
 */
class NewChapterMediaBottomSmallNativeAdsView
