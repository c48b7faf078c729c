/*
 * A composable grid-item body that draws only an empty Box 100 dp tall, so the lazy grid cell it
 * fills takes up vertical space and shows nothing.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ktlint:standard:function-naming")
internal val AiPhotoListScreenLambda1: @Composable LazyGridItemScope.() -> Unit = {
    Box(modifier = Modifier.height(100.dp))
}
