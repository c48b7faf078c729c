package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import androidx.compose.runtime.Composable

/**
 * lambda1 is the back icon and lambda2 the home icon.
 */
@Suppress("ktlint:standard:function-naming")
object AiTransformSuccessSingletons {
    val lambda1: @Composable () -> Unit = AiTransformSuccessLambda1
    val lambda2: @Composable () -> Unit = AiTransformSuccessLambda2
}
