/*
 * Renders one square cell of a lazy grid: a drawable template thumbnail from items, with a dark
 * gradient strip and a "Sample" caption along its bottom edge. Tapping the cell hands its index,
 * realContentTemplateRequest, both shared selection states, type and context to
 * TemplateSelectedAction. Because the cell reads selectedIdTemplateDelegate.value during
 * composition, changing that state recomposes the cell.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * Holds the per-grid data once, so each cell only needs its index; the two MutableState values are
 * owned by the caller and shared across all cells.
 */
class AIHomeEditorSelectPhotoItem(
    private val items: List<Int>,
    private val realContentTemplateRequest: List<Int>,
    private val type: AIHomeEditorType,
    private val context: Context,
    private val selectedIdTemplateDelegate: MutableState<Int?>,
    private val selectedUriDelegate: MutableState<String?>
) {

    /**
     * Being an extension on LazyGridItemScope declared inside the class, this can only be called
     * from a grid item with an instance of the class in scope. index must lie within items, or the
     * lookup below throws IndexOutOfBoundsException.
     */
    @Composable
    fun LazyGridItemScope.invoke(
        index: Int
    ) {
        val resId = items[index]

        // The click handler is built anew on each recomposition from the current index; the same
        // index goes to TemplateSelectedAction alongside realContentTemplateRequest.
        Box(
            modifier = Modifier
                .clickable(
                    onClick = TemplateSelectedAction(
                        realContentTemplateRequest,
                        index,
                        selectedIdTemplateDelegate,
                        selectedUriDelegate,
                        type,
                        context
                    )
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // aspectRatio(1f) makes the cell square, for example 100dp wide gives 100dp tall, and
            // ContentScale.Crop fills that square without letterboxing; clip comes first so the
            // image corners match the border shape.
            Image(
                painter = painterResource(id = resId),
                contentDescription = "",
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        width = 2.dp,
                        // The selected and unselected border colours are the same
                        color = if (selectedIdTemplateDelegate.value == index) Color.Transparent else Color.Transparent,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .aspectRatio(1f),
                contentScale = ContentScale.Crop
            )

            // A 28dp strip pinned to the bottom, fading from fully transparent to 90% black, so
            // the white caption stays readable over any image.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(28.dp)
                    .align(Alignment.BottomCenter)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Black.copy(alpha = 0f),
                                Color.Black.copy(alpha = 0.9f)
                            )
                        )
                    ),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The caption text is fixed, the same for every cell, and lifted 8dp above the
                // bottom edge.
                Text(
                    text = "Sample",
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = poppinsFontFamily,
                        textAlign = TextAlign.Center,
                    )
                )
            }

            // The selection is read here but shows no marker
            if (selectedIdTemplateDelegate.value == index) {
            }
        }
    }
}
