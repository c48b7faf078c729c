/*
 * Renders one tile of a lazy photo-category grid. The tile looks up its model by index in the
 * constructor's list, shows a cropped thumbnail on a rounded background and lays the model's name
 * over the bottom edge. Tapping it runs a SelectWallAction built from the view model, the item and
 * the context. Indices passed to Content must stay within the list the object was built with.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * Holds the list, the tile height and the click dependencies. Content only reads these, so one
 * instance can serve every index of the grid.
 */
class AIEditPhotoCategoryItemContent(
    private val items: List<@kotlin.jvm.JvmSuppressWildcards NewChapterAIPhotoStableModel>,
    private val heightItem: Dp,
    private val mainTabViewViewModel: MainTabViewViewModel,
    private val context: Context,
) {
    @Composable
    fun LazyGridItemScope.Content(index: Int){
        // Direct indexing, so an index outside 0 until items.size throws rather than drawing an
        // empty tile.
        val item = items[index]
        Box(
            modifier = Modifier
                .size(width = 120.dp, height = heightItem)
                .clickable(
                    onClick =  remember(mainTabViewViewModel,item,context){
                        // remember, keyed on the view model, the item and the context, keeps the
                        // same click object across recompositions. It builds a new one only when
                        // one of those keys changes.
                        SelectWallAction(mainTabViewViewModel,item,context)
                    }
                ),

            ) {
            // take(2).lastOrNull() picks the second thumbnail when there are two or more, and the
            // only one when there is one. An empty thumbnails list gives no model. The 4dp padding
            // is applied before the fill, so on a 120dp tile the image is 112dp wide.
            AsyncImage(
                model = item.thumbnails.take(2).lastOrNull()?.path?.preview,
                contentDescription = "QQ",
                modifier = Modifier
                    .align(alignment = Alignment.Center)
                    .padding(4.dp)
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorResource(id = R.color.backgroundImage))
                ,
                contentScale = ContentScale.Crop
            )
            // A 56dp strip pinned to the tile's bottom. It comes after the image in the Box, so
            // the label is drawn over the picture.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .align(alignment = Alignment.BottomCenter),
                contentAlignment = Alignment.BottomCenter

            ){
                // The name is limited to one line with no soft wrap, so a long name ends in an
                // ellipsis. The 4dp side padding leaves 112dp of text width on a 120dp tile.
                Text(
                    text = item.name,
                    modifier = Modifier
                        .padding(start = 4.dp, top = 0.dp, end = 4.dp, bottom = 8.dp)
                    ,
                    style = TextStyle(
                        fontSize = 11.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = poppinsFontFamily,
                        color = Color(0xFFFFFFFF),

                        textAlign = TextAlign.Center,
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false

                )
            }


        }

    }
}
