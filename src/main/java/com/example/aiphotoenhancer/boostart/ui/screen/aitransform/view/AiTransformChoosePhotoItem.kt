/*
 * Draws one 80dp rounded thumbnail for a photo in a shared list of selected image Uris, with its
 * 1-based order number and a close badge on top. The thumbnail reads from the same MutableState
 * list that the close badge replaces. After a removal, every composable reading that state
 * recomposes, and the items that followed shift down one position and get new numbers.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.ui.theme.primaryButtonBackground
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * Holds no list of its own: every read and removal goes through the MutableState that the caller
 * passes in.
 */
class AiTransformChoosePhotoItem(
    private val selectedUris: MutableState<List<Uri>>
) {
    /**
     * Declared on LazyItemScope, so it can only be called inside a lazy list item. The index must
     * be within the current list size, because the lookup below indexes directly and throws
     * otherwise.
     */
    @Composable
    fun LazyItemScope.SelectedPhotoItem(index: Int) {
        val uri = selectedUris.value[index]

        // The close badge copies the list, drops the entry at this same index and assigns the copy
        // back. A new list object replaces the old one instead of being changed in place, and that
        // is what lets the state change be noticed.
        Box(
            modifier = Modifier
                .size(80.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Coil loads the Uri asynchronously. Crop fills the square box and cuts off any
            // overflow instead of leaving empty bands.
            AsyncImage(
                model = uri,
                contentDescription = null,
                modifier = Modifier
                    .matchParentSize()
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )

            // Order badge (top-left)
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(4.dp)
                    .size(20.dp)
                    .primaryButtonBackground()
                    .border(1.dp, Color.White.copy(alpha = 0.8f), RoundedCornerShape(50)),
                contentAlignment = Alignment.Center
            ) {
                // Counts from one, so index 0 shows 1 and index 2 shows 3. After the first item is
                // removed, the item that was at index 1 moves to 0 and shows 1.
                Text(
                    text = "${index + 1}", style = TextStyle(
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = poppinsFontFamily
                    )
                )
            }

            // Remove (X) badge (top-right)
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Remove",
                modifier = Modifier.Companion
                    .align(Alignment.TopEnd)
                    .padding(4.dp)
                    .size(22.dp)
                    .background(Color.Companion.Black.copy(alpha = 0.6f), RoundedCornerShape(50))
                    .border(1.dp, Color.Companion.White.copy(alpha = 0.8f), RoundedCornerShape(50))
                    .clickable(
                        onClick = { selectedUris.value = selectedUris.value.toMutableList().also { it.removeAt(index) } })
                    .padding(3.dp),
                tint = Color.Companion.White
            )
        }
    }
}
