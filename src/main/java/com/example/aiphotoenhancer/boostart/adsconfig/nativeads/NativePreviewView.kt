package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.previewmodel.NativePreviewModelView

/** The native ad of the style preview screen: the preview layout of the previewmodel package. */
@Composable
fun NativePreviewView(modifier: Modifier = Modifier) {
    NativePreviewModelView(modifier)
}
