/*
 * Shows the recent wallpapers from the view model as a two-column staggered grid, or an
 * empty-state message when there is nothing to show and no request is running. It collects the
 * view model's recentWallpapers and isRequesting flows as Compose state, so the screen redraws
 * whenever either one changes. Each tile takes the image's own width-to-height ratio and loads the
 * picture from its URL. Tapping a tile turns that wallpaper into URI-encoded JSON and hands it to
 * AIImageRecentDetailActivity.start. While a request runs, a spinner item sits ahead of any
 * wallpapers already loaded.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.data.models.NewChapterRecentWallpaper
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.AIImageRecentDetailActivity
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import kotlinx.serialization.json.Json
import kotlin.math.max

@Composable
fun NewChapterAIToolRecentView(
    recentViewModel: NewChapterRecentWallpaperViewModel
) {
    val context = LocalContext.current
    val recentWallpapers = recentViewModel.recentWallpapers.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val isRequesting = recentViewModel.isRequesting.collectAsState()

    // The empty state needs both conditions: an empty list while a request is still running goes
    // to the grid branch instead, which then shows only the spinner and the trailing spacers.
    if (recentWallpapers.value.isEmpty() && !isRequesting.value) {
        // The column scrolls vertically, so the 159dp image, the text and the spacer can still be
        // reached when the available height is short.
        Column(
            modifier = Modifier
                .verticalScroll(state = rememberScrollState())
                .fillMaxWidth()
                .padding(top = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                modifier = Modifier
                    .size(159.dp),
                painter = painterResource(id = R.drawable.ic_there_nothing),
                contentDescription = "",
            )

            Text(
                modifier = Modifier.padding(top = 0.dp),
                text = "There is nothing here!",
                style = TextStyle(
                    color = Color.Black.copy(alpha = 0.8f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = poppinsFontFamily,
                    textAlign = TextAlign.Center
                )
            )
            // This blank 200dp box adds room below the message, so the image and text sit toward
            // the top of the scrollable area.
            Box(
                modifier = Modifier
                    .height(200.dp)
            )
        }
    } else {
        // The columns are fixed at two. Each item is placed in a lane and takes that lane's width,
        // and its height comes from its own content.
        LazyVerticalStaggeredGrid(
            columns = StaggeredGridCells.Fixed(2),
            contentPadding = PaddingValues(20.dp),
            verticalItemSpacing = 20.dp,
            horizontalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // The spinner is emitted as the first item and is not given a span, so it fills one
            // column rather than the full row.
            if (isRequesting.value) {
                item {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }
            }
            // The tile height follows the image ratio, with each side clamped to at least 1 so a
            // zero or negative size never divides by zero. For example, 1080 by 1920 gives a ratio
            // of 0.5625, which makes a tall tile, while 0 by 0 becomes 1 by 1, a square.
            itemsIndexed(recentWallpapers.value) { _, recentWallpaperModel ->
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .aspectRatio(
                            max(recentWallpaperModel.width, 1).toFloat() / max(
                                recentWallpaperModel.height,
                                1
                            ).toFloat()
                        )
                ) {
                    // The gray background shows through until the image loads, and the 8dp clip
                    // rounds both the placeholder and the picture. Crop fills the tile and cuts
                    // off any overflow.
                    AsyncImage(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(8.dp))
                            .background(color = Color.Gray.copy(alpha = 0.5f))
                            .clickable {
                                // The detail screen receives the wallpaper as URI-encoded JSON
                                val json = Json
                                // Uri.encode escapes the quotes, braces and other reserved
                                // characters in the JSON, so the whole object travels to the
                                // detail screen as one string.
                                val encodedUri = Uri.encode(
                                    json.encodeToString(
                                        NewChapterRecentWallpaper.serializer(),
                                        recentWallpaperModel
                                    )
                                )

                                // The detail screen opens only when encoding returned a string.
                                if (encodedUri != null)
                                    AIImageRecentDetailActivity.start(context, encodedUri)

                            },
                        model = recentWallpaperModel.urlImage,
                        contentDescription = "",
                        contentScale = ContentScale.Crop,
                    )
                }
            }

            // Two empty spacer items, 10dp and 20dp high, follow the wallpapers and add room after
            // the last tiles. Like the spinner, each spacer fills only one column.
            item(
                contentType = null
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(10.dp)
                )
            }

            item(
                contentType = null
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(20.dp)
                )
            }

        }
    }
}
