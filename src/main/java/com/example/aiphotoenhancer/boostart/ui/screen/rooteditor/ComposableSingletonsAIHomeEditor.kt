/*
 * Holds one lambda that is reused as lazy-list item content and draws a cropped AsyncImage in a
 * rounded slot of ITEM_WIDTH by ITEM_HEIGHT, filled with the backgroundImage color so the slot
 * stays visible when no image paints.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.R

internal object ComposableSingletonsAIHomeEditor {
	// Placeholder item; only the first one gets a start padding
	val placeholderItem: @Composable LazyItemScope.(Int) -> Unit = { it: Int ->
		val imageModifier = Modifier
			.padding(
				start = if (it == 0) 16.dp else 0.dp,
				top = 0.dp,
				end = 8.dp,
				bottom = 0.dp
			)
			.clip(RoundedCornerShape(ITEM_CORNER))
			.background(colorResource(id = R.color.backgroundImage))
			.size(ITEM_WIDTH, ITEM_HEIGHT)
		AsyncImage(
			modifier = imageModifier,
			contentScale = ContentScale.Crop,
			contentDescription = "QQ",
			model = ""
		)
	}
}
