/*
 * Wraps one native ad image so that calling the instance inside a composition draws that image.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads.Onboarding

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap

import com.google.android.gms.ads.nativead.NativeAd

class NativeCtaBottomIcon(
    private val adImage: NativeAd.Image
) {
    @Composable
    operator fun invoke() {
        // A null drawable returns early, so this composable draws nothing instead of an empty
        // image.
        val bitmap = adImage.drawable?.toBitmap() ?: return

        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = "icon"
        )
    }
}
