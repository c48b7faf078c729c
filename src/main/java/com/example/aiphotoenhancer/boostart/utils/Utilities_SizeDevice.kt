package com.example.aiphotoenhancer.boostart.utils

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity

/** Status-bar height in dp. */
@Composable
fun topSafeArea(): Int = with(LocalDensity.current) { WindowInsets.statusBars.getTop(this).toDp().value.toInt() }

/** Navigation-bar height in dp. */
@Composable
fun bottomSafeArea(): Int = with(LocalDensity.current) { WindowInsets.navigationBars.getBottom(this).toDp().value.toInt() }

/** Screen width in dp. */
@Composable
fun deviceWidth(): Int = LocalConfiguration.current.screenWidthDp

/** Back from the screen the context belongs to. */
fun onBackPress(context: Context) {
    (context as? Activity)?.onBackPressed()
}

@JvmName("onBackPressOf")
fun Context.onBackPress() = onBackPress(this)
