/*
 * Draws one selectable cell of a lazy grid, looked up by index in a list of drawable resource ids.
 * The instance holds the shared selected-id and selected-uri states. A click hands the item and
 * both states to a selection handler. Each cell stacks a square rounded thumbnail, a bottom
 * gradient with a caption, and a top-right check mark shown only for the selected item.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * Each value in items is a drawable resource id, and the same Int serves as the image and as the
 * id compared against selectedIdTemplateDelegate.
 */
internal class AiSelectPhotoItemContent(
    private val items: List<Int>,
    private val selectedIdTemplateDelegate: MutableState<Int?>,
    private val selectedUriDelegate: MutableState<String?>,

    ) {
    // Grid cell for one template: thumbnail with selection border, caption and check mark
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // The index must lie within items, since an out-of-range index throws from the list
        // lookup.
        val item = items[index]
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.clickable(
                onClick = remember(item) {
                    // The handler is remembered per item, so recomposition reuses it and only a
                    // different item value builds a new one.
                    AiSelectPhotoTemplateSelect(item,
                        selectedIdTemplateDelegate ,
                        selectedUriDelegate )
                }
                )
        ) {
            // The value is read once so the border and the check mark agree, and the cell
            // recomposes when the selection changes.
            val selectedId = selectedIdTemplateDelegate.value
            // The thumbnail is squared by aspectRatio(1f) and clipped to 8dp corners. The 2dp
            // border is always applied and only its colour switches. Example: with items [A, B]
            // and selectedId B, cell 0 gets a transparent border and cell 1 gets a purple one.
            Image(
                painter = androidx.compose.ui.res.painterResource(id = item),
                contentDescription = "",
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        2.dp,
                        if (selectedId == null || selectedId != item)
                            Color.Transparent else Color(0xFF852DF8),
                        RoundedCornerShape(8.dp)
                    )
                    .aspectRatio(1f)
            )
            // This 28dp strip is pinned to the cell bottom and fades from clear to 90% black
            // behind the white caption.
            Box(
                contentAlignment = Alignment.BottomCenter,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(28.dp)
                    .align(Alignment.BottomCenter)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Black.copy(alpha = 0f), Color.Black.copy(alpha = 0.9f)
                            )
                        )
                    )
            ) {


                // The caption is the same fixed string for every cell, whatever the item.
                Text(
                    text = "Sample",
                    style = TextStyle(
                        color = Color(0xFFFFFFFF),
                        fontSize = 12.sp,
                        fontFamily = poppinsFontFamily,
                        fontWeight = FontWeight(500),
                        textAlign = TextAlign.Center
                    ),
                    modifier = Modifier.padding(bottom = 8.dp)
                )
            }
            // Declared last so it draws on top, the 20dp check mark appears only when the stored
            // id equals this item.
            if (selectedId != null && selectedId == item) {
                Image(
                    painter = androidx.compose.ui.res.painterResource(id = R.drawable.ic_check_mark),
                    contentDescription = "",
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier
                        .padding(top = 4.dp, end = 4.dp)
                        .size(20.dp)
                        .align(Alignment.TopEnd)
                )
            }
        }
    }
}
