/*
 * Draws one rounded placeholder tile per entry of an integer list, as a lazy grid item. The image
 * model is an empty string, so only the background color is shown.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.R

// Empty image placeholder item of the category grid; the first item gets a leading inset
class AIEditPhotoCategoryItemImage(
    private val items: List<@kotlin.jvm.JvmSuppressWildcards Int>
){

    @Composable
    fun LazyGridItemScope.Content(index: Int){
        // The entry's value, not its position, picks the inset. Any entry equal to 0 gets the 16dp
        // start padding.
        val id = items[index]

        // Padding comes before clip and size, so the tile takes 16+104+8 = 128dp of width when the
        // value is 0 and 112dp otherwise.
        AsyncImage(
            model = "",

            contentDescription = "QQ",

            modifier = Modifier
                .padding(        start = if(id == 0) {
                    16.dp
                }else{
                    0.dp
                },
                    
                    end = 8.dp,)
                .clip(RoundedCornerShape(8.dp))
                .background(colorResource(id = R.color.backgroundImage))
                .size(width = 104.dp, height = 182.dp)
                  ,

            contentScale = ContentScale.Crop
        )
    }
}
