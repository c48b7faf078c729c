package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import androidx.compose.runtime.Composable

/**
 * The success screen's back icon and home icon.
 */
@Suppress("ktlint:standard:function-naming")
object AiTransformSuccessSingletons {
    val backIcon: @Composable () -> Unit = AiTransformSuccessBackIcon
    val homeIcon: @Composable () -> Unit = AiTransformSuccessHomeIcon
}
