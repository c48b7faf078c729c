/*
 * Suspends for two seconds, then sets showNativeFullSplash to true in the caller's state.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.splash

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun showNativeFullSplashAfterDelay(showNativeFullSplash: MutableState<Boolean>) {
    delay(2000L)
    showNativeFullSplash.value = true
}
