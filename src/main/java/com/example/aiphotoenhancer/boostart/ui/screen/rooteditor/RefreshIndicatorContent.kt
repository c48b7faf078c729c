/*
 * Draws the Material 3 pull-to-refresh indicator for a given pull state, showing the spinner while
 * the shared isRefreshing state is true.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
class RefreshIndicatorContent(
    private val pullState: PullToRefreshState,
    private val isRefreshing: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // Reading isRefreshing.value here recomposes the indicator whenever the refresh action
        // changes the state.
        PullToRefreshDefaults.Indicator(
            state = pullState,
            isRefreshing = isRefreshing.value,
            modifier = with(boxScope) { Modifier.align(Alignment.TopCenter) },
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )
    }
}
