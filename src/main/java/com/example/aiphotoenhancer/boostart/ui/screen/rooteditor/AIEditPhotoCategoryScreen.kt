/*
 * Builds the Compose screen for AI transforms and the cards its lists use. The screen gathers
 * state from three view models as Compose State, shows a header with a back button and title, and
 * wraps AIEditPhotoCategoryBoxContent in a pull-to-refresh box. When it enters composition it sets
 * the main tab's native-collapse flag, then loads the transform data and merges it with the
 * category models into the mixed list the content reads. The card composables share the size
 * constants below and each draw a rounded thumbnail with a dark gradient strip holding the item
 * name. ItemTransform lays out a titled header with a see-more link above a horizontal list of
 * mixed items.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel.NewChapterAIPhotoViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.AiTransformViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.Daum
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.MixedItem
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.testing.BeforeAfterImageSlider2Url
import com.example.aiphotoenhancer.boostart.utils.onBackPress
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper

/**
 * Default card size and corner radius, public so other files can draw cards the same size; 120 by
 * 180 dp gives a 2:3 portrait card.
 */
val ITEM_WIDTH = 120.dp
val ITEM_HEIGHT = 180.dp
val ITEM_CORNER = 12.dp
/**
 * Gap between neighbouring cards in the ItemTransform row, used only in this file.
 */
private val ITEM_SPACING = 8.dp

/**
 * The opt-in is needed because PullToRefreshBox and rememberPullToRefreshState are experimental
 * Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AIEditPhotoCategoryScreen(
    newChapterAiPhotoViewModel: NewChapterAIPhotoViewModel,
    mainTabViewViewModel: MainTabViewViewModel,
    transformViewModel: AiTransformViewModel
) {
    // The flows are collected as State holders and passed on unread, so only the composables that
    // read .value recompose when they change.
    val models = newChapterAiPhotoViewModel.categoryModels.collectAsState()
    val context = LocalContext.current
    val state = rememberPullToRefreshState()
    // One flag is handed to both RefreshDataAction and RefreshIndicatorContent, so the action and
    // the indicator share the same refreshing state; plain remember means it starts false again on
    // each new composition of the screen.
    val isRefreshing = remember { mutableStateOf(false) }
    val isLoading = newChapterAiPhotoViewModel.isLoading.collectAsState()
    val isError = newChapterAiPhotoViewModel.isLoadingError.collectAsState()
    val scope = rememberCoroutineScope()
    val pagerState = rememberPagerState(initialPage = 500, pageCount = { 1000 })
    // This 160 dp height goes only to the box content; the cards in this file default to
    // ITEM_HEIGHT instead.
    val itemHeight = 160.dp
    val isShowAds = mainTabViewViewModel.isShowAds.collectAsState()
    val setupNativeInApp = mainTabViewViewModel.setupNativeInAppModel.collectAsState()
    val isShowNativeAds = mainTabViewViewModel.isShowNativeAds.collectAsState()
    val stableModels = transformViewModel.fullMixedList.collectAsState()
    val transformData = transformViewModel.aiTransformData.collectAsState()
    // A Unit key runs this once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        mainTabViewViewModel.updateShowNativeCollaspe(true)
    }
    // The transforms load with the screen, and again when new categories arrive while they are
    // still missing (a reload after an error); the row is built once both lists are there.
    LaunchedEffect(transformData.value, models.value) {
        // Keys are compared by equality, so a new aiTransformData emission after loadData restarts
        // the effect and builds the list again with the loaded data.
        if (transformData.value == null) transformViewModel.loadData(context)
        transformViewModel.buildFullMixedList(transformData.value, models.value)
    }
    Box(Modifier.fillMaxSize()) {
        BackgroundView {
            Column {
                // The header is pushed down by the value topSafeArea() returns, read as dp, so it
                // clears the top inset.
                Box(modifier = Modifier.padding(top = topSafeArea().dp)) {
                    Row(
                        modifier = Modifier
                            .height(36.dp)
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Back button icon
                        Image(
                            modifier = Modifier
                                .size(30.dp)
                                .clickable {
                                    // The icon is tinted black with the color filter, whatever
                                    // colors the drawable has.
                                    onBackPress(context)
                                },
                            colorFilter = ColorFilter.tint(
                                androidx.compose.ui.graphics.Color.Black
                            ),
                            painter = painterResource(id = R.drawable.ic_back),
                            contentDescription = "",
                        )

                        Spacer(modifier = Modifier.width(16.dp))

                        // Title text
                        Text(
                            text = "AI Transform",
                            style = TextStyle(
                                color = androidx.compose.ui.graphics.Color.Black,
                                fontSize = 17.sp,
                                fontWeight = FontWeight(600),
                                fontFamily = poppinsFontFamily,
                                textAlign = TextAlign.Center
                            ),
                        )
                    }
                }
                // The refresh runs in the composition's coroutine scope, so it is cancelled if the
                // screen leaves composition before it ends.
                PullToRefreshBox(
                    modifier = Modifier,
                    isRefreshing = isRefreshing.value,
                    onRefresh = {
                        scope.launch {
                            // RefreshDataAction returns an action, and the trailing () runs it
                            // inside the launched coroutine.
                            RefreshDataAction(
                                newChapterAiPhotoViewModel,
                                context,
                                isRefreshing,
                            )()
                        }
                    },
                    state = state,
                    indicator = { RefreshIndicatorContent(state, isRefreshing)(this) },
                ) {
                    // The builder returns a function over the box scope, and it is applied to this
                    // so its children can use PullToRefreshBox's BoxScope alignment.
                    AIEditPhotoCategoryBoxContent(
                        newChapterAiPhotoViewModel,
                        context,
                        mainTabViewViewModel,
                        isLoading,
                        isError,
                        stableModels,
                        models,
                        itemHeight,
                        isShowAds,
                        setupNativeInApp,
                        isShowNativeAds
                    )(this)
                }
            }
        }
    }
}

/**
 * Draws one card for a stable model and passes that same model back through onClick. The image is
 * the preview of the last thumbnail's path. If the list is empty or the path is null, the model is
 * null, no image loads, and only the backgroundImage color shows.
 */
@Composable
fun HomeLargeItem(
    width: Dp = ITEM_WIDTH,
    height: Dp = ITEM_HEIGHT,
    corner: Dp = ITEM_CORNER,
    wall: NewChapterAIPhotoStableModel,
    onClick: (NewChapterAIPhotoStableModel) -> Unit,
) {
    Box(
        modifier = Modifier
            .size(width, height) // Kích thước tùy bạn
            .clickable {
                onClick(wall)
            }
    ) {
        // Clip comes before background so the placeholder color also follows the rounded corners.
        AsyncImage(
            model = wall.thumbnails.lastOrNull()?.path?.preview,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize()
                .clip(RoundedCornerShape(corner))
                .background(
                    colorResource(R.color.backgroundImage)
                ),
            contentScale = ContentScale.Crop
        )

        // Overlay
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .align(Alignment.BottomCenter)
                .clip(
                    RoundedCornerShape(
                        bottomStart = corner, bottomEnd = corner
                    )
                )
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color(0xFF222222)
                        )
                    )
                ),
            contentAlignment = Alignment.BottomStart
        ) {
            // The name is limited to one line and cut with an ellipsis, so long names cannot push
            // the strip taller.
            Text(
                text = wall.name,
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .padding(horizontal = 12.dp),
                maxLines = 1,
                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = poppinsFontFamily,
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}

/**
 * Shows a "Hot AI Transform" header with a see-more link, then a horizontal row of mixed items.
 * The onItemClick default does nothing, so callers that leave it out get cards that ignore taps.
 */
@Composable
fun ItemTransform(
    items: List<MixedItem>?,
    onItemClick: (Daum?, NewChapterAIPhotoStableModel?) -> Unit = { _, _ -> },
    onSeeMoreClick: () -> Unit,
) {
    Column {
        Row(
            modifier = Modifier.padding(start = 20.dp, top = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Hot AI Transform",
                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                style = TextStyle(
                    color = Color(0xFF000000),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily(
                        Font(R.font.poppins_regular)
                    )
                )
            )
            // The weighted spacer takes the free width, so the see-more link sits at the end of
            // the header.
            Spacer(modifier = Modifier.weight(1f))
            // The click target covers the whole see-more row, both the text and the arrow icon.
            Row(
                modifier = Modifier
                    .padding(end = 20.dp)
                    .clickable { onSeeMoreClick() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.see_more),
                    maxLines = 1,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Visible,
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(end = 4.dp),
                    style = TextStyle(
                        color = Color(0xFF555555),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = FontFamily(
                            Font(R.font.poppins_regular)
                        ),
                        textAlign = TextAlign.Right,
                    )
                )
                // Coil also takes a drawable resource id as the model, so the arrow loads through
                // the same image pipeline as the network thumbnails.
                AsyncImage(
                    modifier = Modifier
                        .size(16.dp),
                    model = R.drawable.ic_see_more_home,
                    contentDescription = null,
                )
            }
        }
        LazyRow(
            modifier = Modifier.height(ITEM_HEIGHT),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(ITEM_SPACING)
        ) {
            // isNullOrEmpty handles both null and an empty list. In the else branch the compiler
            // smart-casts items to a non-null list.
            if (items.isNullOrEmpty()) {
                // Placeholder slots while the list is empty
                items(5) {

                }
            } else {
                // Keys come from item.id, so LazyRow keeps each item's state when the list
                // changes; Compose requires these ids to be unique within the list. Each item
                // builder gets the whole list plus its index and runs in the item's LazyItemScope.
                itemsIndexed(items, key = { _, item -> item.id }) { index, item ->
                    ItemTransformItemsIndexedItem(items, onItemClick)(this, index)
                }
            }
        }
    }
}

/**
 * Draws one transform card. The thumbnail count picks the look: one entry gives a static image,
 * two give a before/after slider, and any other count shows only the gradient strip with the name.
 * A crown is added for users without VIP.
 */
@Composable
fun TransformItemCard(
    daum: Daum?,
    width: Dp,
    height: Dp,
    corner: Dp,
    onClick: (Daum) -> Unit,
) {
    Box(
        modifier = Modifier
            .size(width, height) // Kích thước tùy bạn
            .clickable { onClick(daum!!) }
    ) {
        // The VIP flag is read from the shared-preferences helper each time the card composes.
        val context = LocalContext.current
        // Crown badge for users without an active VIP subscription
        val isVipUser = NewChapterSharedPrefsHelper.getInstance(context).vipActive
        if (!isVipUser) {
            // The badge scales with the card width. At the default 120 dp the padding is 120 /
            // 18.75 = 6.4 dp and the badge is 120 / 6.25 = 19.2 dp square. zIndex(100f) draws it
            // above the image and the gradient strip declared after it.
            Image(
                painter = painterResource(R.drawable.ic_crown_home),
                contentDescription = null,
                modifier = Modifier
                    .padding(all = (width.value / 18.75).dp)
                    .size((width.value / 6.25).dp)
                    .align(Alignment.TopEnd)
                    .zIndex(100f),
                contentScale = ContentScale.FillBounds
            )
        }
        // Only a list of exactly one or exactly two thumbnails draws an image. For example, a list
        // of 0 or 3 entries falls through both branches.
        if (daum != null && daum?.thumbnail != null && daum.thumbnail.size == 1) {
            AsyncImage(
                model = daum.thumbnail.last().url.preview,
                contentDescription = daum?.name,
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxSize()
                    .clip(RoundedCornerShape(corner))
                    .background(
                        colorResource(R.color.backgroundImage)
                    ),
                contentScale = ContentScale.Crop
            )
        } else if (daum != null && daum?.thumbnail != null && daum.thumbnail.size == 2) {
            // The entry at index 1 goes in as the first URL and index 0 as the second. For
            // example, thumbnails [a, b] become BeforeAfterImageSlider2Url(b.preview, a.preview,
            // ...). The corner is passed to the slider as well as to the clip on its modifier.
            BeforeAfterImageSlider2Url(
                daum.thumbnail[1].url.preview,
                daum.thumbnail[0].url.preview,
                corner,
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxSize()
                    .clip(RoundedCornerShape(corner))
                    .background(
                        colorResource(R.color.backgroundImage)
                    ),
            )
        }
        // Overlay
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .align(Alignment.BottomCenter)
                .clip(
                    RoundedCornerShape(
                        bottomStart = corner, bottomEnd = corner
                    )
                )
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color(0xFF222222)
                        )
                    )
                ),
            contentAlignment = Alignment.BottomStart
        ) {
            // A null daum shows an empty name. Unlike HomeLargeItem, the text here is
            // start-aligned.
            Text(
                text = daum?.name ?: "",
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .padding(horizontal = 12.dp),
                maxLines = 1,
                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = poppinsFontFamily,
                    textAlign = TextAlign.Start
                )
            )
        }
    }
}
