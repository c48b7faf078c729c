/*
 * Shows onboarding as a horizontal pager built from a list of page composables, each given an
 * onNext callback. The list is rebuilt when the ads flag changes, adding an extra page before the
 * last one when ads are shown. onNext animates to the following page, or calls onDone from the
 * last page.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.onboarding

import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun OnboardingScreen(
    mainTabViewViewModel: MainTabViewViewModel,
    onDone: () -> Unit
) {
    val isShowAds by mainTabViewViewModel.isShowAds.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Keyed on isShowAds, so the list holds three pages, or four with ads, and is only rebuilt
    // when that flag changes.
    val pages = remember(isShowAds) {
        buildList<@Composable (() -> Unit) -> Unit> {
            add { onNext -> Onboarding1Screen(mainTabViewViewModel, { onNext() }) }
            add { onNext -> Onboarding2Screen(mainTabViewViewModel, { onNext() }) }
            // Extra page only shown when ads are enabled
            if (isShowAds) {
                add { onNext -> OnboardingScreenLambda(onNext) }
            }
            add { onNext -> Onboarding3Screen(mainTabViewViewModel, { onNext() }) }
        }
    }
    val pagerState = rememberPagerState(pageCount = { pages.size })

    HorizontalPager(state = pagerState) { page ->
        val onNext = remember(page, pagerState, coroutineScope, onDone) {
            { nextPageOrFinish(page, pagerState, coroutineScope, onDone) }
        }
        pages[page].invoke(onNext)
    }
}

private fun nextPageOrFinish(
    page: Int,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    onDone: () -> Unit,
) {
    // With four pages, page 2 scrolls to page 3 over 500 ms, while page 3 equals pageCount - 1 and
    // calls onDone instead.
    if (page < pagerState.pageCount - 1) {
        coroutineScope.launch {
            pagerState.animateScrollToPage(page + 1, animationSpec = tween(durationMillis = 500))
        }
    } else {
        onDone()
    }
}
