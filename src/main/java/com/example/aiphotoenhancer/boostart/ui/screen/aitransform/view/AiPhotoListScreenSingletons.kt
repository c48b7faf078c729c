/*
 * Exposes the two empty 100 dp grid-item lambdas as properties of one object, so callers reach
 * both through a single shared instance.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
object AiPhotoListScreenSingletons {
    val lambda1: @Composable LazyGridItemScope.() -> Unit = AiPhotoListScreenLambda1
    val lambda2: @Composable LazyGridItemScope.() -> Unit = AiPhotoListScreenLambda2
}
