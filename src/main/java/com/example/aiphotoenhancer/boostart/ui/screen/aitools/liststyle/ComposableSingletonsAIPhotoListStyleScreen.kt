/*
 * Holds two item lambdas for a LazyGridItemScope, each drawing an empty Box 100 dp tall.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.liststyle

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Fixed-height spacer items for the style grid.
object ComposableSingletonsAIPhotoListStyleScreen {
    internal val lambda_1: @Composable LazyGridItemScope.() -> Unit = {
        Box(Modifier.height(100.dp))
    }

    /**
     * Same content as lambda_1, so either one adds equal vertical space.
     */
    internal val lambda_2: @Composable LazyGridItemScope.() -> Unit = {
        Box(Modifier.height(100.dp))
    }
}
