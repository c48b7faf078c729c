/*
 * Describes a native ad style as two steps: inflate a binding, then fill it from a NativeAd. Home
 * is the only style, and it hands the filling to NativeAds.populateNativeAdView.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import android.view.LayoutInflater
import com.example.aiphotoenhancer.boostart.databinding.AdUnifiedHomeBinding
import com.google.android.gms.ads.nativead.NativeAd

sealed class NativeAdType {
    abstract fun inflateBinding(inflater: LayoutInflater): NativeAdBinding
    abstract fun populateBinding(nativeAd: NativeAd, binding: NativeAdBinding)
    open val ctaBackgroundColor: Int?
        get() = null

    // Home Style
    object Home : NativeAdType() {
        override fun inflateBinding(inflater: LayoutInflater): NativeAdBinding =
            NativeAdBinding.Home(AdUnifiedHomeBinding.inflate(inflater))

        override fun populateBinding(nativeAd: NativeAd, binding: NativeAdBinding) {
            // A binding from another style is silently ignored, so populateBinding must receive
            // what this object's inflateBinding returned.
            if (binding is NativeAdBinding.Home) {
                NativeAds.populateNativeAdView(nativeAd, binding.binding, this)
            }
        }
    }



}
