/*
 * Shows the styles of one AI photo category as a two-column grid of image cards under a header
 * with a back button and the category title. The category is looked up by id in the view model's
 * category list, which is collected as state, so the screen recomposes when that list changes.
 * Once per entry, the screen calls the main tab view model with true. Tapping a card starts
 * PreviewModelActivity for that style, and the back button calls the context's onBackPress.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.liststyle

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.common.customview.MyImageAsset
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel.NewChapterAIPhotoViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.previewmodel.PreviewModelActivity
import com.example.aiphotoenhancer.boostart.utils.onBackPress
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea

/**
 * categoryId arrives as an Int but is compared against Long category ids, so it is widened before
 * matching.
 */
@Composable
fun AIPhotoListStyleScreen(
    mainTabViewViewModel: MainTabViewViewModel,
    newChapterAiPhotoViewModel: NewChapterAIPhotoViewModel,
    categoryId: Int,
) {
    // The same context is used by the back button and to start the preview activity from a card
    // click.
    val context = LocalContext.current
    // collectAsState reads the flow's current value and re-runs this function on each new
    // emission, so a list that fills in later still produces the grid.
    val newChapterAIPhotoCategories by newChapterAiPhotoViewModel.categoryModels.collectAsState()
    // Null when no category has this id, including while the list is still empty. For example,
    // categoryId 3 matches only an entry whose id is 3L. With null, the title is blank and the
    // grid shows nothing.
    val category = newChapterAIPhotoCategories.firstOrNull { it.id == categoryId.toLong() }

    // Keyed on Unit, so the call runs when the screen enters composition and is not repeated on
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        mainTabViewViewModel.updateShowNativeCollaspe(true)
    }
    // Header first, then the grid below it in the same column, so the grid scrolls under a fixed
    // header.
    BackgroundView {
        Column {
            // The title is aligned to the centre of this full-width box, not the space left beside
            // the button, so it stays centred on the screen.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = topSafeArea().dp)
            ) {
                IconButton(onClick = {
                    context.onBackPress()
                }) {
                    MyImageAsset(
                        folderName = "Wallpaper",
                        fileName = "ic_back.png",
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = 16.dp),
                        contentScale = ContentScale.Fit,
                        tintColor = Color.Black
                    )
                }
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = category?.title ?: "",
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontFamily = poppinsFontFamily,
                        fontWeight = FontWeight(600),
                        color = Color.Black,
                        textAlign = TextAlign.Center,
                    )
                )
            }
            // Two equal columns with 20dp between cells and on the left and right edges.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                contentPadding = PaddingValues(
                    start = 20.dp, end = 20.dp, top = 4.dp, bottom = 16.dp
                ),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // When the category is null, no items are emitted, not even the two trailing empty
                // cells.
                category?.let { cat ->
                    items(
                        count = cat.stableModels.size
                    ) {
                        // it is the item index, running from 0 to stableModels.size - 1.
                        val stable = cat.stableModels[it]
                        // The opened preview gets the first thumbnail's preview path in both
                        // arguments, while the card shows the one picked by take(2).lastOrNull(). With
                        // no thumbnails, both arguments are an empty string.
                        val onClick: () -> Unit = {
                            PreviewModelActivity.start(
                                context,
                                stable.id.toString(),
                                stable.thumbnails.firstOrNull()?.path?.preview ?: "",
                                stable.thumbnails.firstOrNull()?.path?.preview ?: "",
                            )
                        }
                        // The click target is the whole card, including the gradient and the name.
                        Box(
                            modifier = Modifier.clickable(onClick = onClick)
                        ) {
                            // The height follows from the width, so the card is taller than it is
                            // wide. For example, a 150dp wide cell is about 224dp tall. The
                            // background colour shows while loading or when the model is null.
                            AsyncImage(
                                // second thumbnail, or the only one if there is just one
                                model = stable.thumbnails.take(2)
                                    .lastOrNull()?.path?.preview,
                                contentDescription = "",
                                modifier = Modifier
                                    .aspectRatio(0.66964287f)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(colorResource(R.color.backgroundImage)),
                                contentScale = ContentScale.Crop
                            )
                            // A 70dp strip at the bottom of the card fades from transparent to 80%
                            // black, so the white name stays readable on light images.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(70.dp)
                                    .align(Alignment.BottomCenter)
                                    .background(
                                        Brush.verticalGradient(
                                            listOf(
                                                Color.Black.copy(alpha = 0f),
                                                Color.Black.copy(alpha = 0.8f)
                                            )
                                        )
                                    ),
                                contentAlignment = Alignment.BottomCenter
                            ) {
                                // A long name is cut to one line with an ellipsis, so every card
                                // keeps the same layout.
                                Text(
                                    modifier = Modifier.padding(bottom = 12.dp),
                                    text = stable.name,
                                    style = TextStyle(
                                        fontSize = 16.sp,
                                        fontFamily = poppinsFontFamily,
                                        fontWeight = FontWeight(500),
                                        color = Color.White,
                                        textAlign = TextAlign.Center,
                                    ),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                    // These two blank cells follow the styles in the two-column flow. With 3
                    // styles, row 2 holds style 3 and one blank cell, and row 3 holds the other
                    // blank cell. With 4 styles, both blank cells form row 3.
                    item { }
                    item { }
                }
            }
        }
    }
}
