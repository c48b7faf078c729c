/*
 * Draws one cell of a lazy photo grid as a square, cropped image with rounded corners. The cell
 * gets a purple outline and a check icon when its URI string equals the shared selected URI.
 * Tapping a cell selects its photo and clears any selected template id, so this path never leaves
 * both set. Selection compares strings, so cells with the same URI string highlight together.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.model.NewChapterImageItem

class AiSelectPhotoGridItemContent(
    private val items: List<NewChapterImageItem>,
    private val selectedUri: MutableState<String?>,
    private val selectedIdTemplate: MutableState<Int?>
): @Composable (@JvmSuppressWildcards LazyGridItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws if the index is outside items, so the grid's item count must match this list.
        val item = items[index]

        Box(contentAlignment = Alignment.TopStart) {
            AsyncImage(
                model = item.uri,
                contentDescription = "",
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        2.dp,
                        if (item.uri.toString() == selectedUri.value) Color(0xFF852DF8) else Color.Transparent,
                        RoundedCornerShape(8.dp)
                    )
                    .aspectRatio(1f)
                    .clickable {
                        // Cleared first because photo and template choices exclude each other;
                        // AiSelectPhotoTemplateSelect does the reverse.
                        selectedIdTemplate.value = null
                        selectedUri.value = item.uri.toString()
                    },
                contentScale = ContentScale.Crop
            )
            // Uses the same test as the border colour, so the check mark shows only on the
            // outlined cell.
            if (item.uri.toString() == selectedUri.value) {
                Image(
                    painter = painterResource(id = R.drawable.ic_check_mark),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 4.dp, end = 4.dp)
                        .size(20.dp)
                        .align(Alignment.TopEnd),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }
}
