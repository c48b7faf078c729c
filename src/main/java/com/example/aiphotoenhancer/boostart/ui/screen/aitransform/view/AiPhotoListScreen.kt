/*
 * Draws the "Hot AI Transform" screen: an app bar with a back button, a two-column grid of
 * transform cards, and a loading overlay that blocks input. The screen collects the transform view
 * model's mixed list as Compose state, so the grid recomposes whenever that list changes. It
 * passes each entry, together with the shared loading MutableState, to a grid item. GeminiItem and
 * StableItem draw the two kinds of card a MixedItem can carry, and each takes its click action
 * from the caller. Both cards share the same proportions, rounded corners and dark gradient label
 * at the bottom.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import coil.compose.AsyncImage

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.AiTransformViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.MixedItem
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.testing.BeforeAfterImageSlider2Url
import com.example.aiphotoenhancer.boostart.utils.onBackPress
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper

/**
 * Builds the screen from two view models: the transform model supplies the card list, and the main
 * tab model is only passed on to each grid item.
 */
@Composable
fun AiPhotoListScreen(
    mainTabViewViewModel: MainTabViewViewModel,
    transformViewModel: AiTransformViewModel
) {
    val context = LocalContext.current

    // collectAsState keeps the grid tied to the view model's flow, so a new list triggers
    // recomposition without manual refresh.
    val mixedList by transformViewModel.fullMixedList.collectAsState()
    // The MutableState object is kept separately from the delegated isLoading below because grid
    // items receive the state object itself, which lets them switch the overlay on or off from
    // inside a cell.
    val isLoadingState = remember { mutableStateOf(false) }
    var isLoading by isLoadingState

    LaunchedEffect(key1 = Unit) {

    }
    BackgroundView {
        // List content
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The app bar is a Box rather than a Row, so the title can be centred across the full
            // width no matter how wide the back button is.
            Box(
                // AppBar
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = topSafeArea().dp),
                contentAlignment = Alignment.TopStart
            ) {
                IconButton(
                    onClick = { onBackPress(context) }
                ) {
                    // AiPhotoListBackIcon(context) returns something that is then invoked, and
                    // that call is what draws the icon inside the button.
                    AiPhotoListBackIcon(context)()
                }
                Text(
                    text = "Hot AI Transform",
                    modifier = Modifier
                        .align(Alignment.Center),
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontFamily = poppinsFontFamily,
                        fontWeight = FontWeight(600),
                        color = Color.Black,
                        textAlign = TextAlign.Center,
                    )
                )
            }

            // The two fixed columns share the width left after the 20dp side padding and the 20dp
            // gap between them.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                contentPadding = PaddingValues(
                    start = 20.dp,
                    end = 20.dp,
                    top = 4.dp,
                    bottom = 16.dp
                ),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // The lambda reads the card through mixedList[index] and ignores the supplied
                // element, so it always takes the card from the list captured in this composition.
                itemsIndexed(mixedList) { index, _ ->
                    AiPhotoGridItem(
                        mixedList[index],
                        context, mainTabViewViewModel,
                        isLoadingState
                    )
                }

                // Each of these items fills one grid cell. With an even card count, both spacers
                // share a single extra row. With an odd count, the first fills the empty cell
                // beside the last card and the second starts a new row.
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                }

                item {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }

        // The overlay is declared after the grid inside the same container, so it draws on top. It
        // covers the whole area, and its empty clickable swallows taps so the cards beneath cannot
        // be pressed while loading.
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0x80000000))
                    .clickable {
                         
                    },
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The spinner and the label are stacked in a column centred in the dimmed
                    // overlay.
                    CircularProgressIndicator(
                        modifier = Modifier.size(70.dp),
                        color = Color(0xFF6E8BFF),
                        strokeWidth = 5.dp
                    )
                    Text(
                        text = "Loading...",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = poppinsFontFamily,
                        modifier = Modifier.padding(
                            top = 24.dp
                        )
                    )
                }
            }
        }
    }
}

//----------------------------------------------------------- Gemini Item -------------------------------------------------------------------------
@Composable
fun GeminiItem(item: MixedItem, onClick: () -> Unit) {
    // Reads the Gemini-side payload of the mixed item. If it is null, no image is drawn and only
    // the gradient with an empty name remains.
    val geminiModel = item.geminiModel
    val context = LocalContext.current
    // The VIP flag is read from shared preferences on every recomposition of this card, not
    // observed, so a change shows only after the card recomposes.
    val isVipActive = NewChapterSharedPrefsHelper.getInstance(context).vipActive
    val itemName = item.geminiModel?.name ?: ""
    Box(
        modifier = Modifier
            .clickable {
                onClick()
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The crown appears only when the flag is exactly false. The zIndex lifts it above the
        // image, which is declared later and would otherwise paint over it.
        if (isVipActive == false) {
            Image(
                painter = painterResource(R.drawable.ic_crown_home),
                contentDescription = null,
                modifier = Modifier
                    .padding(24.dp)
                    .size(24.dp)
                    .align(Alignment.TopEnd)
                    .zIndex(100f),
                contentScale = ContentScale.FillBounds,
            )
        }
        // The thumbnail count picks the layout. One thumbnail gives a single image, two give a
        // before/after slider, and null, zero or three or more give no image at all.
        if (geminiModel != null && geminiModel.thumbnail != null && geminiModel.thumbnail.size == 1) {
            // The single-image case shows the preview URL of the only thumbnail.
            val image = geminiModel.thumbnail.first().url.preview
            AsyncImage(
                model = image,
                contentDescription = geminiModel.name,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(4.dp)
                    .fillMaxSize()
                    .aspectRatio(0.66964287f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(colorResource(id = R.color.backgroundImage)),
                contentScale = ContentScale.Crop,
            )
        } else if (geminiModel != null && geminiModel.thumbnail != null && geminiModel.thumbnail.size == 2) {
            // Index 0 is the before image and index 1 is the after image. The modifiers match the
            // single-image branch, so both layouts give a card of the same size.
            BeforeAfterImageSlider2Url(
                urlAfter = geminiModel.thumbnail[1].url.preview,
                urlBefore = geminiModel.thumbnail[0].url.preview,
                cornerRadius = 12.dp,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(4.dp)
                    .fillMaxSize()
                    .aspectRatio(0.66964287f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(colorResource(id = R.color.backgroundImage))
            )
        }
        // A 70dp strip at the bottom fades from transparent to 80% black, so the white name stays
        // readable over any picture.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(70.dp)
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0f),
                            Color.Black.copy(alpha = 0.8f)
                        )
                    ),
                ),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // The name is limited to one line and ends with an ellipsis, so long names keep every
            // card the same height.
            Text(
                text = itemName,
                modifier = Modifier
                    .padding(bottom = 12.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontFamily = poppinsFontFamily,
                    fontWeight = FontWeight(500),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                )
            )
        }
    }
}

//----------------------------------------------------------- Stable Item-------------------------------------------------------------------------
@Composable
fun StableItem(item: MixedItem, onClick: () -> Unit) {
    // Reads the other payload a MixedItem can carry. Unlike GeminiItem, this card has no VIP crown
    // and no slider.
    val aiHomeModel = item.aiHomeModel
    // The card picks the second thumbnail when there is one and otherwise the first. For example,
    // [a, b, c] gives take(2) = [a, b], and lastOrNull returns b, while [a] gives a. A null model,
    // null list or empty list falls back to an empty string.
    val imageLast =
        aiHomeModel?.thumbnails?.take(2)?.lastOrNull()?.path?.preview ?: ""
    // When the payload has no name, the label falls back to the literal "AI Model", whereas
    // GeminiItem shows nothing.
    val itemName = item.aiHomeModel?.name ?: "AI Model"
    Box(
        modifier = Modifier
            .clickable {
                onClick()
            },
        contentAlignment = Alignment.TopStart
    ) {
        // clip comes before background so the placeholder colour is cut to the rounded corners
        // too. The aspect ratio is the same as in GeminiItem, so both card kinds line up in the
        // grid.
        AsyncImage(
            model = imageLast,
            contentDescription = "",
            modifier = Modifier
                .aspectRatio(0.66964287f)
                .clip(RoundedCornerShape(12.dp))
                .background(colorResource(id = R.color.backgroundImage)),
            contentScale = ContentScale.Crop,
        )
        // This is the same bottom gradient and label as GeminiItem, so the two card kinds look
        // alike apart from the image source.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(70.dp)
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0f),
                            Color.Black.copy(alpha = 0.8f)
                        )
                    ),
                ),
            contentAlignment = Alignment.BottomCenter,
        ) {
            Text(
                text = itemName,
                modifier = Modifier
                    .padding(bottom = 12.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontFamily = poppinsFontFamily,
                    fontWeight = FontWeight(500),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                )
            )
        }
    }
}
