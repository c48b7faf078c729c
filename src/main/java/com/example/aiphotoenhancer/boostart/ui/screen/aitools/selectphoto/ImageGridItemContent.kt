/*
 * Renders one cell of a lazy image grid. invoke takes a grid index, looks up that ImageItem and
 * shows its uri through Coil's AsyncImage, cropped into a rounded square. The three mutable states
 * are shared with whoever built this object. onClick's value is compared with the item's uri
 * string to pick the border color, and all three states are handed to the cell's click handler.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

private class ImageGridItemContent(
    private val items : List<ImageItem>,
    val onClick : MutableState<String?>,
    val selectId : MutableState<Int?>,
    val uiUpdate: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // index must be a valid position in items, or the lookup throws.
        val item  = items[index]
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            AsyncImage(
                model = item.uri,
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        width = 2.dp,
                        // Viền trong suốt cho cả ảnh đang chọn lẫn không chọn
                        color = if (item.uri.toString() == onClick.value)
                            Color.Transparent else Color.Transparent,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .aspectRatio(1f)
                    .clickable(
                        onClick =  remember(item) {
                            // remember is keyed on item, so the handler is rebuilt only when the
                            // item in this cell changes. It gets the state objects themselves
                            // rather than their current values.
                            AISelectPhotoScreen2ImageClick(item, onClick,selectId,uiUpdate)
                        }
                    ),
            )
        }
    }


}
