/*
 * Draws one row of a mixed list of transform entries. The index picks a MixedItem, and its fields
 * choose the view. A Gemini entry becomes a TransformItemCard, and an AI home entry becomes a
 * HomeLargeItem. Anything else becomes a plain rounded placeholder box. Both kinds of click go
 * through one caller-supplied callback. It takes a Daum and a stable model, and only the one that
 * matches the tapped card is non-null.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.Daum
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.MixedItem

class ItemTransformItemsIndexedItem(
    private val items: List<MixedItem>,
    private val onItemClick: (Daum?, NewChapterAIPhotoStableModel?) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {

        val item = items[index]
        // The branches are checked in order. An item with isGemini and a geminiModel is shown as a
        // Gemini card even if it also has an aiHomeModel. When isGemini is set but geminiModel is
        // null, the item falls through to the aiHomeModel check.
        when {
            item.isGemini && item.geminiModel != null -> {
                val geminiModel = item.geminiModel
                val width = ITEM_WIDTH
                val height = ITEM_HEIGHT
                val corner = ITEM_CORNER
                // This wrapper calls the callback as (daum, null), so the caller can tell a Gemini
                // tap by the null second argument. It is remembered per onItemClick, so
                // recompositions keep the same lambda until the callback changes.
                val onItemClick = remember(onItemClick) {
                    { daum: Daum ->
                        onItemClick(daum, null)
                    }
                }

                TransformItemCard(
                    daum = geminiModel,
                    width = width,
                    height = height,
                    corner = corner,
                    onClick = onItemClick
                )
            }

            item.aiHomeModel != null -> {
                val aiHomeModel = item.aiHomeModel
                // This wrapper calls the callback as (null, model), the mirror of the Gemini case.
                // It is also remembered per onItemClick.
                val itemClick = remember(onItemClick) {
                    { model: NewChapterAIPhotoStableModel ->
                        onItemClick(null, model)
                    }
                }

                HomeLargeItem(
                    wall = aiHomeModel,
                    onClick = itemClick,
                )
            }

            else -> {
                // The placeholder uses the same width, height and corner constants as the Gemini
                // card, so an empty row takes up the same space.
                Box(
                    modifier = Modifier
                        .width(ITEM_WIDTH)
                        .height(ITEM_HEIGHT)
                        .clip(RoundedCornerShape(ITEM_CORNER))
                        .background(colorResource(id = R.color.backgroundImage))
                )
            }
        }
    }
}
