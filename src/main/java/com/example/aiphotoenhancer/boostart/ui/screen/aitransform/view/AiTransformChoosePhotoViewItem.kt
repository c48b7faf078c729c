/*
 * Renders one cell of a photo-picker grid: the image at a given index, cropped square, with a red
 * border and a numbered badge when its Uri appears in the shared selectedUris state. The selection
 * position is read from selectedUris.value on every composition, so Compose recomposes the cell
 * and renumbers its badge whenever that list changes. Taps pass the Uri, maxSelectCount, context
 * and the same state holder to onPhotoClick.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.ui.theme.primaryButtonBackground
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

class AiTransformChoosePhotoViewItem(
    private val items: List<Uri>,
    private val maxSelectCount: Int,
    private val context: Context,
    private val selectedUris: MutableState<List<Uri>>,
) {
    @Composable
    fun LazyGridItemScope.Content(index: Int) {
        // The index must lie in 0 until items.size, or this lookup throws, so the grid must be
        // sized from the same items list.
        val uri = items[index]

        // 1-based position in the selection, or null when not selected
        val selectedIndex = selectedUris.value.indexOf(uri).takeIf { it >= 0 }?.plus(1)

        // The clip comes before clickable, so the touch indication is bounded by the same 8 dp
        // rounded corners as the image.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .clickable { onPhotoClick(maxSelectCount, uri, context, selectedUris) },
            contentAlignment = Alignment.TopStart
        ) {
            // aspectRatio(1f) takes its height from the cell width, so every tile is square, and
            // Crop fills that square without distortion. The border keeps the same modifier chain
            // in both states and only switches between red and transparent.
            AsyncImage(
                model = uri,
                contentDescription = "",
                modifier = Modifier
                    .aspectRatio(1f)
                    .border(
                        2.dp,
                        if (selectedIndex != null) Color(0xFFF75555) else Color.Transparent,
                        RoundedCornerShape(8.dp)
                    )
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
            // Selected Badge
            if (selectedIndex != null) {
                // The badge is aligned TopEnd, which overrides the parent's TopStart default, and
                // RoundedCornerShape(50) makes the 22 dp box a circle.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .size(22.dp)
                        .primaryButtonBackground()
                        .border(1.dp, Color.White.copy(alpha = 0.8f), RoundedCornerShape(50)),
                    contentAlignment = Alignment.Center
                ) {
                    // If the Uri is third in selectedUris, indexOf returns 2 and the badge reads
                    // 3. If a Uri appears twice, only its first position is shown.
                    Text(
                        text = selectedIndex.toString(),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = poppinsFontFamily
                        )
                    )
                }
            }
        }
    }
}
