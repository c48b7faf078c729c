/*
 * Draws one square template thumbnail inside a lazy grid and, when tapped, hands the tap to
 * templateClickAction. A cell counts as selected when selectedIdTemplate holds the same Int as
 * this cell's drawable id. Selection then shows as a red border and a top-end check mark. Both the
 * selection and the chosen template live in MutableState owned by the caller, so every cell shares
 * them.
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
import androidx.compose.foundation.layout.size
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
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

@Composable
fun LazyGridItemScope.AIHomeEditorTemplateItem(
    index: Int,
    items: List<Int>,
    realContentTemplateRequest: List<TemplateDetailModel?>,
    type: AIHomeEditorType,
    context: Context,
    selectedIdTemplate: MutableState<Int?>,
    selectedUri: MutableState<TemplateDetailModel?>
) {
    // index must lie within items, or this lookup throws. The same index also goes to
    // templateClickAction alongside realContentTemplateRequest, so the two lists are paired by
    // position.
    val item = items[index]
    
    Box(
        modifier = Modifier
            .clickable {
                // Receives both shared states, so any selection change made there reaches every
                // cell that reads them.
                templateClickAction(
                    realData = realContentTemplateRequest,
                    index = index,
                    type = type,
                    context = context,
                    selectedId = selectedIdTemplate,
                    selectedUri = selectedUri
                )
            }
    ) {
        // Reading .value during composition subscribes this cell to the state, so every cell
        // redraws its highlight when the selection changes. A null value means nothing is
        // selected.
        val contentVal = selectedIdTemplate.value
        
        // The border is always 2.dp wide and only its colour changes, so selecting a cell does not
        // shift its size. aspectRatio(1f) with Crop keeps each image square.
        Image(
            painter = painterResource(id = item),
            contentDescription = "",
            modifier = Modifier
                .clip(shape = RoundedCornerShape(8.dp))
                .border(
                    width = 2.dp,
                    color = if (contentVal != null && contentVal == item) Color(0xFFF75555) else Color.Transparent,
                    shape = RoundedCornerShape(8.dp)
                )
                .aspectRatio(1f),
            contentScale = ContentScale.Crop
        )
        // A 28.dp strip fades from transparent to 90% black at the bottom edge, so the white label
        // stays readable over light images.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(28.dp)
            .align(Alignment.BottomCenter)
            .background(brush = Brush.verticalGradient(colors = listOf(
                Color.Black.copy(alpha = 0f),
                Color.Black.copy(alpha = 0.9f)
            ))),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Every cell shows the same fixed label.
            Text(
                text = "Sample",
                modifier = Modifier.padding(bottom = 8.dp),
                style = TextStyle(
                    fontSize = 12.sp,
                    fontFamily = poppinsFontFamily,
                    fontWeight = FontWeight(500),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                )
            )
        }
        // Uses the same test as the border colour, so the check mark and the red border always
        // appear together.
        if (contentVal != null && contentVal == item) {
            Image(
                painter = painterResource(id = R.drawable.ic_check_mark),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 4.dp, end = 4.dp)
                    .size(20.dp)
                    .align(Alignment.TopEnd),
                contentScale = ContentScale.FillBounds,
            )
        }
    }
}
