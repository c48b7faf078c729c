package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds three item lambdas for a lazy staggered grid, built once when this object loads and shared
 * by every caller.
 */
object `ComposableSingletons$NewChapterAIToolRecentViewKt` {
    /**
     * The integer passed first is the key for this lambda's group. Each lambda here uses a
     * different key.
     */
    @JvmField
    public var lambda_1: ((LazyStaggeredGridItemScope, Composer, Int) -> Unit) =
        composableLambdaInstance(
            -582873934,
            false,
            `ComposableSingletons$NewChapterAIToolRecentViewKt$1`.INSTANCE
        ) as (LazyStaggeredGridItemScope, Composer, Int) -> Unit

    @JvmField
    public var lambda_2: ((LazyStaggeredGridItemScope, Composer, Int) -> Unit) =
        composableLambdaInstance(
            31142103,
            false,
            `ComposableSingletons$NewChapterAIToolRecentViewKt$2`.INSTANCE
        ) as (LazyStaggeredGridItemScope, Composer, Int) -> Unit

    @JvmField
    public var lambda_3: ((LazyStaggeredGridItemScope, Composer, Int) -> Unit) =
        composableLambdaInstance(
            459317902,
            false,
            `ComposableSingletons$NewChapterAIToolRecentViewKt$3`.INSTANCE
        ) as (LazyStaggeredGridItemScope, Composer, Int) -> Unit

    /**
     * These getters read the field on every call, so any reassignment of the public var is seen by
     * later callers.
     */
    internal fun getLambda_1(): (LazyStaggeredGridItemScope, Composer, Int) -> Unit = lambda_1

    internal fun getLambda_2(): (LazyStaggeredGridItemScope, Composer, Int) -> Unit = lambda_2

    internal fun getLambda_3(): (LazyStaggeredGridItemScope, Composer, Int) -> Unit = lambda_3
}
