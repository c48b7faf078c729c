package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The native ad between the home categories: the home layout without media
 * (NativeHomeNoneMediaView), whose "Ad" badge already has the red the home screen passes as color.
 */
@Composable
fun NativeHomeView(modifier: Modifier = Modifier, color: Color) {
    NativeHomeNoneMediaView(modifier = modifier, advHorizontalPadding = 0L)
}
