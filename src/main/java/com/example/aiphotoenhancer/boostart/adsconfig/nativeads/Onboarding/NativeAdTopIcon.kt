/*
 * Shows a native ad image by turning its drawable into a bitmap for Compose's Image.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads.Onboarding

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdTopIcon(
    private val image: NativeAd.Image,
) {

    @Composable
    operator fun invoke() {
        // If the image has no drawable, let is skipped and nothing is drawn; otherwise the bitmap
        // is wrapped for Image.
        image.drawable?.toBitmap()?.let { bmp ->
            Image(
                bitmap = bmp.asImageBitmap(),
                contentDescription = "icon",
            )
        }
    }
}
