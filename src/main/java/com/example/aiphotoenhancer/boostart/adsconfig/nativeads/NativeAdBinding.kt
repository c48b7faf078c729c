/*
 * Wraps the generated home ad layout binding; root exposes that binding's top view whatever the
 * concrete case is.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import android.view.View
import com.example.aiphotoenhancer.boostart.databinding.AdUnifiedHomeBinding

sealed class NativeAdBinding {
    data class Home(val binding: AdUnifiedHomeBinding) : NativeAdBinding()


    val root: View
        get() = when (this) {
            is Home -> binding.root
        }
}
