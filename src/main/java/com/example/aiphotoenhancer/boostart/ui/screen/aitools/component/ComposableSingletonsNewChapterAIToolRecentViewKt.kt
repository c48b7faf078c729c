/*
 * Supplies three ready-made item bodies for a lazy staggered grid: a centered progress spinner and
 * two blank full-width spacers of 10 dp and 20 dp. Each lives in a mutable field and is read
 * through an internal getter. The getter returns the field's current value, so reassigning a field
 * changes what later callers get.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsNewChapterAIToolRecentViewKt {
    /**
     * The spinner item shown while a request runs.
     */
    @JvmField
    public var lambda_1: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The Box fills the row width and centers the indicator, which is fixed at 24 dp.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp)
            )
        }
    }

    /**
     * This empty box only adds vertical space; its height comes from the 10 dp modifier.
     */
    @JvmField
    public var lambda_2: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
        )
    }

    @JvmField
    public var lambda_3: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
        )
    }

    internal fun getLambda_1(): @Composable LazyStaggeredGridItemScope.() -> Unit = lambda_1

    internal fun getLambda_2(): @Composable LazyStaggeredGridItemScope.() -> Unit = lambda_2

    internal fun getLambda_3(): @Composable LazyStaggeredGridItemScope.() -> Unit = lambda_3
}
