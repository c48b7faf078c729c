/*
 * Disposal result for a Compose DisposableEffect: when the effect leaves composition, it only
 * writes a debug log line.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads.Onboarding

import android.util.Log

import androidx.compose.runtime.DisposableEffectResult

class NativeDeinitEffect() : DisposableEffectResult {

    override fun dispose() {
        Log.d("DKM Android123", "native deinit")
    }
}
