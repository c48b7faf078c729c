/*
 * Holds one lambda that is reused as lazy-list item content and draws a fixed-size rounded box
 * filled with the backgroundImage color. The item index is ignored, so every slot looks the same.
 * Size and corner radius come from ITEM_WIDTH, ITEM_HEIGHT and ITEM_CORNER.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import com.example.aiphotoenhancer.boostart.R

internal object ComposableSingletonsAIEditPhotoCategoryScreen {
	// Placeholder item shown while the category list is loading
	val placeholderItem: @Composable LazyItemScope.(Int) -> Unit = { _ ->
		Box(
			modifier = Modifier
				.width(ITEM_WIDTH)
				.height(ITEM_HEIGHT)
				.clip(RoundedCornerShape(ITEM_CORNER))
				.background(colorResource(id = R.color.backgroundImage))
		)
	}
}
