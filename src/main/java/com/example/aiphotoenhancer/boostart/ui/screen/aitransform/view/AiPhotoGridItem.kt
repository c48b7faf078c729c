/*
 * Renders one lazy-grid cell for a MixedItem, choosing the Gemini layout with a download click
 * handler or the stable layout with a try-now handler based on item.isGemini.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.MixedItem
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel

@Composable
fun LazyGridItemScope.AiPhotoGridItem(
    item: MixedItem,
    context: Context,
    mainTabViewViewModel: MainTabViewViewModel,
    isLoading: MutableState<Boolean>
) {
    if (item.isGemini) {
        // The handler is rebuilt only when item or context changes; isLoading is not a key, so it
        // keeps the state object it was first built with.
        val onClick = remember(item, context) {
            AiPhotoListDownloadClick(item, context, isLoading)
        }
        GeminiItem(item, onClick)
    } else {
        // A change in the view model, item or context rebuilds the handler.
        val onClick = remember(mainTabViewViewModel, item, context) {
            AiPhotoListOpenTryNow(mainTabViewViewModel, item, context)
        }
        StableItem(item, onClick)
    }
}
