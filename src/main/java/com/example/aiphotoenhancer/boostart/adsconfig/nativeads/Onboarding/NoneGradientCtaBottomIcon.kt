/*
 * Holds a native ad image; calling the instance in a composition converts its drawable to a bitmap
 * and draws it.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads.Onboarding

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap

import com.google.android.gms.ads.nativead.NativeAd

class NoneGradientCtaBottomIcon(
    private val adImage: NativeAd.Image
) {
    @Composable
    operator fun invoke() {
        // If the ad image has no drawable, this returns early and nothing is drawn.
        val bitmap = adImage.drawable?.toBitmap() ?: return

        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = "icon"
        )
    }
}
