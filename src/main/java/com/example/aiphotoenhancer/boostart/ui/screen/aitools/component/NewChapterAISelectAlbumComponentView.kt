/*
 * Renders a fixed-height, scrollable panel that lists the albums held by the gallery view model,
 * one row per album with a cover thumbnail, the album name and its image count. The list is read
 * from the view model's album state, so the panel recomposes whenever that state emits a new list.
 * Tapping a row passes that album to the caller's callback, which decides what choosing an album
 * does.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.model.NewChapterAlbum
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel.NewChapterGalleryViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

@Composable
fun NewChapterAISelectAlbumComponentView(viewModel: NewChapterGalleryViewModel, onCLickSelectAlbum : (NewChapterAlbum) -> Unit) {
    // Reading the collected state's value here ties recomposition to each new album list; an empty
    // list leaves an empty 300dp box with no rows.
    val albumList = viewModel.albums.collectAsState().value
    // Modifier order matters: padding before background insets the dark box by 12dp at the top and
    // 20dp on each side. The fixed height comes before verticalScroll, so rows beyond 300dp scroll
    // inside the box instead of growing it.
    Column(
        modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .background(
                color = Color(0xFF1A1A21),
                shape = RoundedCornerShape(size = 4.dp)
            )
            .height(300.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Dividers go only between rows, never above the first: three albums give two dividers.
        albumList.forEachIndexed { index, album ->
            if (index != 0) {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(Color.White.copy(alpha = 0.1f))
                )
            }
            // clickable is chained after the padding, so the 16dp padding is not part of the tap
            // area; only the 64dp-high row content responds.
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp)
                    .height(64.dp).clickable {
                        onCLickSelectAlbum(album)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both clips cut the same bounds, so the visible corner is the larger 8dp
                // rounding; Crop fills the 48dp square and trims the cover's overflow.
                AsyncImage(
                    model = album.coverUri,
                    contentDescription = "",
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .clip(shape = RoundedCornerShape(8.dp))
                        .size(48.dp),
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier.padding(start = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = album.name,
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = poppinsFontFamily,
                        )
                    )
                    // The count and the resource text are joined with no separator, so 12 images
                    // shows as 12 directly followed by the resource text; any space must come from
                    // the resource itself.
                    Text(
                        text =album.imagesCount.toString() + stringResource(R.string.images),
                        modifier = Modifier
                            .padding(top = 4.dp),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = poppinsFontFamily,
                        )
                    )
                }
            }
        }
    }
}
