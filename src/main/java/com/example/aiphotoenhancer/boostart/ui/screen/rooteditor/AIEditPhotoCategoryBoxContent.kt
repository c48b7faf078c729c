/*
 * Builds the scrolling content of an AI photo editor tab. It shows a loading spinner and an error
 * view with retry, then a mixed list of transform items, then one titled horizontal row for each
 * category. The class receives Compose State holders at construction, and invoke reads their
 * values during composition, so changes to loading, error, list, category or ad flags recompose
 * this content. Taps either launch a photo-choosing action on an IO coroutine or go through
 * MainTabViewViewModel, and a remote config flag decides whether an activity is also started.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterMediaBottomSmallNativeAdsView
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterCategoryAIPhotoResponseData
import com.example.aiphotoenhancer.boostart.ui.common.NewChapterLoadingErrorView
import com.example.aiphotoenhancer.boostart.ui.common.customview.MyImageAsset
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.liststyle.AiTransformListActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.AISelectPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel.NewChapterAIPhotoViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.MixedItem
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.activity.AiPhotoListActivity
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.deviceWidth
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.SetupNativeInAppModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds State objects rather than plain values, so reading .value inside invoke subscribes
 * composition to later updates. heightItem sets the fixed height of every category grid and is
 * also passed down to each item.
 */
internal class AIEditPhotoCategoryBoxContent(
    private val newChapterAiPhotoViewModel: NewChapterAIPhotoViewModel,
    private val context: Context,
    private val mainTabViewViewModel: MainTabViewViewModel,
    private val isLoading: State<Boolean>,
    private val isLoadingError: State<Boolean>,
    private val mixedList: State<List<MixedItem>>,
    private val categoryModels: State<List<NewChapterCategoryAIPhotoResponseData>>,
    private val heightItem: Dp,
    private val isShowAds: State<Boolean>,
    private val setupNativeInAppData: State<SetupNativeInAppModel>,
    private val isShowNativeAds: State<Boolean>
) {
    /**
     * Everything sits in one verticalScroll Column. The nested LazyHorizontalGrid therefore gets
     * an explicit height (heightItem), because a lazy grid cannot be measured with unbounded
     * height inside a vertically scrolling parent.
     */
    @Composable
    operator fun invoke(pullToRefreshBox: BoxScope) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The spinner depends only on isLoading. If loading and no error are both true, the
            // sections below still render under the spinner.
            if (isLoading.value) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,

                ) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .width(32.dp),
                        color = Color(0xFF6E8BFF),
                        trackColor = MaterialTheme.colorScheme.surfaceVariant,
                    )
                }
            }

            // Shown only when an error is flagged and loading has stopped. Pressing reload calls
            // loadData, and once that sets isLoading the error view disappears and the spinner
            // takes its place.
            if (isLoadingError.value && !isLoading.value) {
                NewChapterLoadingErrorView(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    onClickReloadButton = {
                        newChapterAiPhotoViewModel.loadData(context, true)
                    },
                )
            }


            // While an error is flagged, both the mixed list and all category rows are hidden,
            // even if the states still hold earlier data.
            if (!isLoadingError.value) {
                val list = mixedList.value
                ItemTransform(
                    items = list,
                    onItemClick = { daumElement, stableModel ->
                        if (daumElement != null) {
                            // Each tap creates a fresh CoroutineScope on Dispatchers.IO, then
                            // builds an OpenChoosePhotoAction and invokes it. The daumElement and
                            // stableModel checks are independent, so if both are non-null, both
                            // paths run.
                            CoroutineScope(Dispatchers.IO).launch {
                                OpenChoosePhotoAction(daumElement, context)()
                            }
                        }
                        if (stableModel != null) {
                            // When the remote flag is true, the selected model is only stored in
                            // the view model and no activity is started here. Otherwise the
                            // navigate variant is called and AISelectPhotoActivity is opened
                            // directly.
                            if (RemoteConfigPrefs.isShowBottomSheetTryNow) {
                                mainTabViewViewModel.updateSelectedStableModel(stableModel)
                            } else {
                                mainTabViewViewModel.updateSelectedStableModelWithNavigate(
                                    stableModel
                                )
                                // Takes the preview path of the first thumbnail. It falls back to
                                // an empty string when thumbnails is null or empty, or when path
                                // or preview is null.
                                val imagePreview =
                                    stableModel.thumbnails?.firstOrNull()?.path?.preview
                                        ?: ""
                                AISelectPhotoActivity.start(
                                    context,
                                    stableModel.id.toString(),
                                    imagePreview
                                )
                            }
                        }
                    },
                    onSeeMoreClick = {
                        AiPhotoListActivity.start(context)
                    })




                // Reads the category list once, so the whole loop works on a single snapshot of
                // the state.
                val localCategoryModels = categoryModels.value
                localCategoryModels.forEachIndexed { index, data ->
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Puts a native ad above the categories at indices 1, 4, 7 and so on. All
                        // of isShowAds, isShowNativeAds and showNativeAITransformCate must hold,
                        // and a null remote value counts as off. Example: with 6 categories, ads
                        // appear above index 1 and index 4.
                        if (index % 3 == 1 && isShowAds.value &&
                            setupNativeInAppData.value.showNativeAITransformCate == true &&
                            isShowNativeAds.value
                        ) {
                            // The width is the device width minus 32dp. With the 16dp start
                            // padding, this leaves a matching 16dp gap on the right; for example,
                            // a 360dp device gives a 328dp wide ad.
                            NewChapterMediaBottomSmallNativeAdsView(
                                modifier = Modifier
                                    .padding(start = 16.dp, top = 8.dp)
                                    .width(width = deviceWidth().dp - 16.dp * 2),
                                color = Color(0xFFF75555)
                            )
                        }
                        Row(
                            modifier = Modifier

                                .padding(top = 20.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The category title from the response data, indented 20dp to match
                            // the see-more row's end padding.
                            Text(
                                text = data.title,
                                modifier = Modifier
                                    .padding(start = 20.dp),
                                overflow = TextOverflow.Ellipsis,
                                style = TextStyle(
                                    color = Color.Black,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight(600),
                                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                )
                            )
                            // The weighted Spacer takes up the remaining width, which pushes the
                            // see-more control to the far right of the header row.
                            Spacer(modifier = Modifier.weight(1f))
                            // The clickable modifier sits on the inner Row, so the "see more" text
                            // and the arrow icon share one tap target.
                            Row(
                                modifier = Modifier
                                    .padding(end = 20.dp)
                                    .clickable {
                                        // Opens the full list for this category. It uses the
                                        // category captured by the forEachIndexed lambda, not a
                                        // value read at click time.
                                        startAiTransformList(
                                            context = context, data = data
                                        )

                                    },
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                // Kept to a single line with visible overflow, so the label is
                                // never cut off with an ellipsis.
                                Text(
                                    text = stringResource(id = R.string.see_more),
                                    modifier = Modifier
                                        .wrapContentWidth()
                                        .padding(end = 4.dp),
                                    overflow = TextOverflow.Visible,
                                    maxLines = 1,
                                    style = TextStyle(
                                        color = Color.Black,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight(400),
                                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                        textAlign = TextAlign.Right,
                                    )
                                )
                                // Loads the arrow image from the asset folder "Wallpaper" by file
                                // name, tints it black, and stretches it to fill 20dp by 20dp.
                                MyImageAsset(
                                    folderName = "Wallpaper",
                                    fileName = "ic_anchor_right.png",
                                    modifier = Modifier
                                        .width(20.dp)
                                        .height(20.dp),
                                    tintColor = Color.Black,
                                    contentScale = ContentScale.FillBounds
                                )
                            }
                        }

                        // A single fixed row scrolled sideways. The 16dp content padding lines the
                        // first and last items up with the ad's margins.
                        LazyHorizontalGrid(
                            rows = GridCells.Fixed(1),
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .height(heightItem), // Chiều cao của grid
                            contentPadding = PaddingValues(start = 16.dp, end = 16.dp), // Padding cho grid
                            horizontalArrangement = Arrangement.spacedBy(4.dp), // Khoảng cách giữa các item
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            if (data.stableModels.isNotEmpty()) {
                                val firstItem = data.stableModels.first()

                                // Shows at most the first 8 models of a category. For example, a
                                // category with 12 models shows items 0 through 7.
                                val itemsToShow = data.stableModels.take(8)
                                // Each cell builds a new AIEditPhotoCategoryItemContent with the
                                // whole itemsToShow list and renders only the entry at its index.
                                itemsIndexed(itemsToShow) { index, _ ->
                                    with(AIEditPhotoCategoryItemContent(
                                        items = itemsToShow,
                                        heightItem = heightItem,
                                        mainTabViewViewModel = mainTabViewViewModel,
                                        context = context,
                                    )) { Content(index) }
                                }
                            } else {
                                // A category with no models still fills its row, using five fixed
                                // indices 0 to 4 rendered with AIEditPhotoCategoryItemImage.
                                val list = listOf(0, 1, 2, 3, 4)
                                items(list) { index ->
                                    with(AIEditPhotoCategoryItemImage(
                                        items = list,
                                    )) { Content(index) }

                                }
                            }
                        }
                    }
                }
            }
            // Adds 200dp of empty space after the last section, so the final row can scroll up
            // away from the bottom edge of the screen.
            Box(modifier = Modifier.height(200.dp))
        }

    }

    /**
     * Converts the category id with toInt() before handing it to AiTransformListActivity.start,
     * which takes an Int here.
     */
    private fun startAiTransformList(
        context: Context,
        data: NewChapterCategoryAIPhotoResponseData
    ) {
        AiTransformListActivity.start(context, data.id.toInt())
    }
}
