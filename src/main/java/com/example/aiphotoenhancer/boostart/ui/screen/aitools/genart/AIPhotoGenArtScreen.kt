/*
 * Builds the generate-art screen as one composable that keeps every UI flag in a remembered
 * MutableState and passes those same state objects into helper functions, so helpers change the
 * screen by writing state rather than by returning values. A generation starts from the
 * re-generate button, or from the paywall sheet and watch-ads dialog through showAdsAndGenerate.
 * showAdsAndGenerate counts a daily use, may show a reward or interstitial ad, and then calls
 * generate. generate raises isGenerating, calls the view model, and in its callbacks writes the
 * result URL, the queue id and the error flag. Downloads go through download, which launches in
 * the scope held by a Ref.ObjectRef that the screen fills on every composition before any click
 * can fire. The one-line read and write extensions at the end only get or set a state's value, so
 * each flag is read under a name that matches its role.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterCategoryAIPhotoResponseData
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.common.OutOfTurnDialog
import com.example.aiphotoenhancer.boostart.ui.common.WatchAdsDialog
import com.example.aiphotoenhancer.boostart.ui.common.customview.BottomSheetPaywall
import com.example.aiphotoenhancer.boostart.ui.common.customview.MyImageAsset
import com.example.aiphotoenhancer.boostart.ui.paywall.PaywallActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.DailyFeatureUsageManager
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.download.AIPhotoDownloadActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel.NewChapterAIPhotoViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.resultpreview.ResultPreviewActivity
import com.example.aiphotoenhancer.boostart.ui.screen.splash.AnimatedPreloader
import com.example.aiphotoenhancer.boostart.ui.screen.testing.BeforeAfterImageSliderUrl
import com.example.aiphotoenhancer.boostart.ui.theme.poplogoBg
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.example.aiphotoenhancer.boostart.utils.bottomSafeArea
import com.example.aiphotoenhancer.boostart.utils.onBackPress
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent.NewChapterFireBaseManager
import com.example.aiphotoenhancer.boostart.utils.service.NewChapterDownloadImageExternalStorageService
import com.example.aiphotoenhancer.boostart.utils.service.newChapterRequestWriteStoragePermission
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

// Generate-art screen: before/after preview of the recent photo, generating and error states,
// category and style lists, the paywall sheet and the related dialogs.
@Composable
fun AIPhotoGenArtScreen(
    mainTabViewViewModel: MainTabViewViewModel,
    newChapterAiPhotoViewModel: NewChapterAIPhotoViewModel,
    recentViewModel: NewChapterRecentWallpaperViewModel,
    idGenArtModel: Int?,
    queueId: Int,
    onCloseBottomSheet: () -> Unit,
) {
    // download and showAdsAndGenerate cast this context to Activity, so the screen must be hosted
    // where LocalContext is an Activity; any other context makes those casts throw
    // ClassCastException.
    val context = LocalContext.current
    // Collected as State, so the category tabs recompose whenever the view model emits a new list.
    val categoryList = newChapterAiPhotoViewModel.categoryModels.collectAsState()
    // Holds the selected category tab and is seeded only once, with the first category present at
    // first composition. If the list is still empty at that moment, this stays null and no style
    // row is shown until the user taps a tab.
    val genArtModelList = remember { mutableStateOf(categoryList.readCategoryModels().firstOrNull()) }

    // Id of the style used for generation, seeded from idGenArtModel. generate falls back to model
    // id 1 when this is null.
    val selectedGenArtModel = remember { mutableStateOf(idGenArtModel) }
    // Selected stable model shared with GenArtItem. Its first thumbnail preview feeds the paywall
    // sheet image, and its id and thumbnail are sent to ResultPreviewActivity after a generation.
    val resultModel = remember { mutableStateOf<NewChapterAIPhotoStableModel?>(null) }

    // True from the moment a generation is started until one of the view model callbacks runs.
    // generate and the re-generate button both refuse to start a second job while it is true, and
    // the back icon shows the exit view instead of leaving.
    val isGenerating = remember { mutableStateOf(false) }

    // Set by the onLoadingError callback. While true, the preview area shows the failure text and
    // re-generate button, and the report and download icons are hidden.
    val isGeneratingError = remember { mutableStateOf(false) }

    // Opened when a user asks for a free unlock but the daily limit is in force and canUseFeature
    // is false.
    val isShowOutOfTurnDialog = remember { mutableStateOf(false) }

    // Plain read from the view model, not state, so a new bitmap appears only when this composable
    // recomposes for another reason. A null bitmap makes generate return without doing anything,
    // and the slider sizing falls back to 480 by 1024.
    val bitmapChose = recentViewModel.recentBitMapPhoto

    val showingReportContentView = remember { mutableStateOf(false) }

    val isLoading = remember { mutableStateOf(false) }

    // Drives the isVisible flag of BottomSheetPaywall. Both onClose and onUnlockFreeWithAds set it
    // back to false.
    val showSheetPayWall = remember { mutableStateOf(false) }

    // Tied to this composition: when the screen leaves composition, the scope is cancelled, and so
    // is any generation or download job launched through coroutine.element.
    val coroutineScope = rememberCoroutineScope()

    // Holder for the screen scope, handed to the helpers that launch generation and downloads
    val coroutine = Ref.ObjectRef<CoroutineScope>()

    // A new Ref is built on each recomposition, but it always points at the same remembered scope,
    // so a helper holding an older Ref still launches into the live scope.
    coroutine.element = coroutineScope

    // Current result URL, null before any result. Every consumer below turns null into an empty
    // string.
    val urlResult = recentViewModel.urlResultGenArt.collectAsState()

    // This is seeded once from the queueId argument. A later change to the argument is not picked
    // up; each new generation stores its own job's id here.
    val queueIdChecking = remember {
        mutableStateOf<Int?>(queueId)
    }

    val isDownloadedDialog = remember {
        // One flag drives two overlays, the full-screen dim backdrop and the save-photo popup.
        // Non-VIP taps on the download icon open both, and download closes both once saving has
        // finished.
        mutableStateOf(false)
    }

    val showDialogWatchAds = remember {
        // Controls WatchAdsDialog. Its Play Now action runs the same limit check and
        // showAdsAndGenerate call as the paywall sheet's free-unlock action.
        mutableStateOf(false)
    }

    val remainingGenArt1Day = remember {
        mutableStateOf(DailyFeatureUsageManager.getRemainingUses(context))
    }

    val canUseFeature = remember {
        // Seeded once from DailyFeatureUsageManager and refreshed only inside showAdsAndGenerate,
        // right after a use has been counted.
        mutableStateOf(DailyFeatureUsageManager.canUseFeature(context))
    }
    val isVip = NewChapterSharedPrefsHelper.getInstance(context).vipActive
    // Remote daily cap, read on each recomposition. A value of 0 switches the limit check off:
    // with 0 the out-of-turn dialog never opens and every unlock goes straight to
    // showAdsAndGenerate, while with 3 and canUseFeature false the dialog opens instead.
    val genArt1Day = RemoteConfigPrefs.maxGenArtPerDay


    // Shown instead of leaving when the back icon is tapped during a generation.
    val showingExitView = remember { mutableStateOf(false) }

    // Passed to showAdsAndGenerate as rewardAvailable. When true, a reward ad is tried first; when
    // false, generation starts directly.
    val isShowAds = mainTabViewViewModel.isShowAds.collectAsState()

    // Shows the full-screen spinner overlay while the download coroutine is saving the image.
    val isDownloading = remember { mutableStateOf(false) }

    // Set by onEarnedReward and read in onAdDismiss to decide whether to open the result preview.
    // It is reset after a preview is opened.
    val isRewardedEarned = remember { mutableStateOf(false) }

    // Scroll state of the style LazyRow, so the first-composition effect can bring a preselected
    // style into view.
    val listGenArtState = rememberLazyListState()

    // Runs once, because the key is Unit. It searches only the first category, matching the
    // category genArtModelList starts with. For example, if that category's style ids are 5, 9 and
    // 12 and idGenArtModel is 9, the row scrolls to index 1. An id that is not found gives -1,
    // which takeIf drops. If the categories are still empty here, nothing scrolls and the effect
    // never runs again.
    LaunchedEffect(key1 = Unit) {
        mainTabViewViewModel.updateShowNativeCollaspe(true)
        if (idGenArtModel != null) {
            categoryList.readCategoryModels()
                .firstOrNull()?.stableModels?.indexOfFirst {
                    it.id.toInt() == idGenArtModel
                }?.takeIf { it >= 0 }?.let {
                    listGenArtState.scrollToItem(index = it)
                }
        }

    }

    // Children are drawn in order, so the overlays placed after the main column inside the Box,
    // and the spinner and dialogs placed after the Box, all draw on top of the screen content.
    BackgroundView() {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {


            Column(modifier = Modifier, verticalArrangement = Arrangement.Top) {
                // Top bar, padded below the status-bar inset returned by topSafeArea.
                Row(
                    modifier = Modifier.Companion
                        .padding(top = topSafeArea().dp)
                        .height(36.dp)
                        .padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painter = painterResource(id = R.drawable.ic_back),
                        contentDescription = "",
                        modifier = Modifier
                            .size(30.dp)
                            .clickable {
                                // While a job is running, leaving is deferred to the exit view.
                                // Otherwise the context's onBackPress runs immediately.
                                if (isGenerating.readIsGenerating()) {
                                    showingExitView.writeShowingExitView(true)
                                } else {

                                    context.onBackPress()
                                }
                            }, contentScale = ContentScale.Fit,
                        colorFilter = ColorFilter.tint(Color.Black)
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // Report and download are offered only when a finished result is on screen,
                    // meaning no generation is running and no error is showing.
                    if (!isGenerating.readIsGenerating() &&
                        !isGeneratingError.readIsGeneratingError()
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_report_ai_photo),
                            contentDescription = "",
                            modifier = Modifier
                                .size(24.dp)
                                .clickable {
                                    showingReportContentView.writeShowingReportContent(
                                        true
                                    )
                                },
                            colorFilter = ColorFilter.tint(Color.Black)
                        )
                        Image(
                            painter = painterResource(id = R.drawable.ic_button_download_new),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 16.dp, end = 8.dp)
                                .size(40.dp)
                                .clickable {
                                    // The VIP flag is re-read at click time, so a purchase made
                                    // while this screen is open takes effect. VIP users save
                                    // directly with flag false, which takes the unwatermarked path
                                    // in download. Everyone else gets the save popup.
                                    if (NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                                        download(
                                            context = context,
                                            coroutine =  coroutine,
                                            isDownloading =  isDownloading,
                                            urlResult = urlResult,
                                            showDialogDownload = isDownloadedDialog,
                                            flag = false
                                        )
                                    } else {
                                        isDownloadedDialog.writeShowDialogDownload(true)
                                    }

                                },
                            contentScale = ContentScale.Fit
                        )
                    }

                }
                // Preview panel; weight(1f) gives it all the height the top bar and the bottom
                // panel leave over.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(top = 16.dp)
                        .background(Color(0x1AE5BFBF), RoundedCornerShape(16.dp))
                ) {
                    // True during generation unless an error has been flagged; it selects the
                    // progress view below.
                    val isLoaded =
                        isGenerating.readIsGenerating() && !isGeneratingError.readIsGeneratingError()
                    // A faint tint marks the panel while generating or after an error; a finished
                    // result sits on a transparent background.
                    val bgResult =
                        if (isGenerating.readIsGenerating() || isGeneratingError.readIsGeneratingError()) {
                            Color(0x33FFFFFF)
                        } else {
                            Color.Transparent
                        }
                    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally){
                        Box(modifier = Modifier
                            .weight(1f)
                            .padding(12.dp)
                            .background(bgResult, RoundedCornerShape(2.dp)), contentAlignment = Alignment.TopStart) {
                            // Three-way choice: progress while generating, failure message on
                            // error, otherwise the before/after slider.
                            if (isLoaded) {
                                Column(
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .padding(horizontal = 20.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally){
                                    AnimatedPreloader(
                                        Modifier.size(48.dp),
                                        rawResId = R.raw.generate_image
                                    )
                                    Text(
                                        text = stringResource(R.string.generating_image),
                                        modifier = Modifier.padding(top = 24.dp),
                                        style = TextStyle(
                                            fontSize = 14.sp,
                                            fontFamily = poppinsFontFamily,
                                            fontWeight = FontWeight(400),
                                            color = Color.Black,
                                            textAlign = TextAlign.Center
                                        )
                                    )
                                    Text(
                                        text = stringResource(R.string.wait_a_moment),
                                        modifier = Modifier.padding(top = 4.dp),
                                        style = TextStyle(
                                            fontSize = 14.sp,
                                            fontFamily = poppinsFontFamily,
                                            fontWeight = FontWeight(400),
                                            color = Color.Black.copy(.8f),
                                            textAlign = TextAlign.Center
                                        )
                                    )
                                }

                            } else if (isGeneratingError.readIsGeneratingError()) {
                                Column(
                                    modifier = Modifier.align(Alignment.Center),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Text(
                                        text = "Generating failed, please try again!",
                                        modifier = Modifier.padding(top = 4.dp),
                                        style = TextStyle(
                                            fontSize = 12.sp,
                                            fontFamily = poppinsFontFamily,
                                            fontWeight = FontWeight(400),
                                            color = Color(0x99282525),
                                            textAlign = TextAlign.Center
                                        )
                                    )
                                    Box(
                                        modifier = Modifier
                                            .padding(top = 16.dp)
                                            .height(48.dp)
                                            .fillMaxWidth()
                                            .padding(horizontal = 20.dp)
                                            .background(
                                                brush = Brush.horizontalGradient(
                                                    listOf(
                                                        Color(0xFFF953C6),
                                                        Color(0xFFB91D73)
                                                    )
                                                ), RoundedCornerShape(8.dp)
                                            )
                                            .clickable {
                                                // Repeats generate's guard. return@clickable leaves
                                                // only this click handler. Both flags are written
                                                // before the launch, so a second tap arriving before
                                                // the coroutine starts already sees isGenerating as
                                                // true. This handler itself counts no daily use and
                                                // shows no ad.
                                                if (isGenerating.readIsGenerating() || bitmapChose == null) return@clickable
                                                isGenerating.writeIsGenerating(true)
                                                isGeneratingError.writeIsGeneratingError(false)
                                                // Launched in the screen's scope, so leaving the
                                                // screen cancels the retry.
                                                coroutine.element.launch {
                                                    generateImageToImage(
                                                        recentViewModel = recentViewModel,
                                                        context = context,
                                                        bitmapRecent = bitmapChose,
                                                        selectedStableModelId = selectedGenArtModel,
                                                        isGeneratingError = isGeneratingError,
                                                        isGenerating = isGenerating,
                                                        queueIdChecking = queueIdChecking,
                                                    )
                                                }
                                            }, contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = stringResource(R.string.re_generate),
                                            style = TextStyle(
                                                fontSize = 16.sp,
                                                fontFamily = poppinsFontFamily,
                                                fontWeight = FontWeight(500),
                                                color = Color.White
                                            )
                                        )

                                    }

                                }

                            } else {
                                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                                    // The preview's proportions come from the source bitmap, or
                                    // from 480 by 1024 when there is none. A 1920 by 1080 photo
                                    // gives a ratio of about 1.78 and the wide branch, which fills
                                    // the width. A 1080 by 1920 photo gives 0.5625 and the other
                                    // branch, which fills the height. A square photo also takes
                                    // the fill-height branch, since width > height is false.
                                    val width = bitmapChose?.width?.toFloat() ?: 480f
                                    val height = bitmapChose?.height?.toFloat() ?: 1024f
                                    val ratio = width / height
                                    if (width > height) {
                                        Box(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .aspectRatio(ratio),
                                            contentAlignment = Alignment.TopStart
                                        ) {
                                            // Before any result exists, the slider receives an
                                            // empty URL.
                                            BeforeAfterImageSliderUrl(
                                                beforeBitmap = bitmapChose?.asAndroidBitmap(),
                                                urlResult = urlResult.readUrlResult()
                                                    ?: "",
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .aspectRatio(ratio),
                                            )
                                        }
                                    } else {
                                        Box(
                                            modifier = Modifier,
                                            contentAlignment = Alignment.TopStart
                                        ) {
                                            BeforeAfterImageSliderUrl(
                                                beforeBitmap = bitmapChose?.asAndroidBitmap(),
                                                urlResult = urlResult.readUrlResult()
                                                    ?: "",
                                                modifier = Modifier
                                                    .fillMaxHeight()
                                                    .aspectRatio(ratio),
                                            )
                                        }
                                    }
                                    // Watermark overlay matched to the slider's bounds. The
                                    // weights 80:156:80 centre the image across 156 of 316 parts,
                                    // about 49 percent of the width. For VIP users, only the two
                                    // spacers are present and nothing is drawn.
                                    Row(
                                        modifier = Modifier
                                            .matchParentSize()
                                            .align(Alignment.BottomCenter),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Bottom,
                                    ) {
                                        Spacer(modifier = Modifier.weight(80f))
                                        if (!NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                                            Image(
                                                painter = painterResource(id = R.drawable.water_mark_new),
                                                contentDescription = "",
                                                modifier = Modifier
                                                    .weight(156f)
                                                    .padding(bottom = 16.dp),
                                                contentScale = ContentScale.Fit
                                            )
                                        }
                                        Spacer(modifier = Modifier.weight(80f))
                                    }
                                }
                            }
                        }
                        // The upsell link appears only for non-VIP users and opens PaywallActivity
                        // tagged "GenSuccess" with the remote showInterPaywallTypeOther setting.
                        if (!NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                            Row(
                                modifier = Modifier
                                    .align(Alignment.CenterHorizontally)
                                    .padding(top = 0.dp, bottom = 16.dp)
                                    .clickable {
                                        PaywallActivity.start(
                                            context,
                                            from = "GenSuccess",
                                            showInterType = RemoteConfigPrefs.showInterPaywallTypeOther
                                        )
                                    },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = stringResource(R.string.try_more_styles_without_limits),
                                    style = TextStyle(
                                        brush = Brush.linearGradient(
                                            listOf(
                                                Color(0xFF6464FF),
                                                Color(0xFFFF47FF)
                                            )
                                        ),
                                        fontSize = 14.sp,
                                        fontFamily = poppinsFontFamily,
                                        fontWeight = FontWeight(500),
                                    )
                                )
                                Image(
                                    painter = painterResource(id = R.drawable.ic_try_more_styles),
                                    contentDescription = "",
                                    modifier = Modifier.size(16.dp),
                                    contentScale = ContentScale.Fit
                                )
                            }
                        }
                    }

                }
                // Bottom panel holding the category tabs and styles. Its bottom padding is the
                // navigation inset plus 16dp.
                Column(
                    modifier = Modifier
                        .background(
                            Color.White, RoundedCornerShape(
                                topStart = 16.dp,
                                topEnd = 16.dp
                            )
                        )
                        .padding(bottom = bottomSafeArea().dp + 16.dp)

                ) {
                    // Category tabs in a horizontally scrolled row, with 24dp between tabs.
                    Row(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 16.dp)
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(24.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        for (genArtModel in categoryList.readCategoryModels()) {
                            // Tapping a tab replaces the selected category, and the style row
                            // below then lists that category's stableModels.
                            Column(modifier = Modifier.clickable {
                                genArtModelList.writeSelectedCategory(
                                    genArtModel
                                )
                            }, horizontalAlignment = Alignment.CenterHorizontally) {
                                // Tabs are matched by id, not by object identity, so a refreshed
                                // category list whose ids are unchanged keeps the same tab
                                // highlighted.
                                val isSelected = genArtModelList.readSelectedCategory()
                                    ?.id == genArtModel.id
                                Text(
                                    text = genArtModel.title,
                                    style = TextStyle(
                                        fontSize = 14.sp,
                                        fontFamily = poppinsFontFamily,
                                        fontWeight = FontWeight(
                                            if (isSelected) 600 else 400
                                        ),
                                        color = Color(0xFF3A3535),
                                    )
                                )
                                // The selected tab gets the red underline asset, and every other
                                // tab the plain one, at the same fixed 38 by 14dp size so the text
                                // does not shift.
                                if (isSelected) {
                                    MyImageAsset(
                                        "MainTabView123",
                                        "bottom_selected_tabBar_red.png",
                                        modifier = Modifier.requiredSize(38.dp, 14.dp),
                                        contentScale = ContentScale.FillBounds,
                                    )
                                } else {
                                    MyImageAsset(
                                        "qq",
                                        "bottom_selected_tabBar.png",
                                        modifier = Modifier.requiredSize(38.dp, 14.dp),
                                        contentScale = ContentScale.FillBounds,
                                    )
                                }

                            }

                        }
                        // Because spacedBy inserts 24dp before this 1dp box, the last tab ends
                        // with a trailing gap instead of touching the scroll edge.
                        Box(modifier = Modifier.width(1.dp))
                    }
                    // The style row exists only while a category is selected.
                    genArtModelList.readSelectedCategory()
                        ?.let { genArtModel ->
                            LazyRow(
                                modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                                state = listGenArtState,
                                horizontalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                // Item count is 0 when stableModels is null. The inner let checks
                                // the list again, since it is read once more for each item.
                                items(count = genArtModel.stableModels?.size ?: 0) {
                                    genArtModel.stableModels?.let { list ->
                                      GenArtItem (
                                          index = it,
                                          items = list,
                                          selectedStableModelIdState = selectedGenArtModel,
                                          context = context,
                                          maxUsage = genArt1Day,
                                          isGeneratingState = isGenerating,
                                          selectedModelState =  resultModel,
                                          recentViewModel = recentViewModel,
                                          bitmapRecent = bitmapChose,
                                          coroutine = coroutine,
                                          isGeneratingErrorState = isGeneratingError,
                                          isRewardEarnedState = isRewardedEarned,
                                          showSheetPaywallState = showSheetPayWall,
                                          canUseFeatureState = canUseFeature,
                                          showDialogWatchAdsState = showDialogWatchAds,
                                          showOutOfTurnDialogState = isShowOutOfTurnDialog,
                                          queueIdCheckingState = queueIdChecking
                                        )
                                    }
                                }
                            }
                        }
                }
            }
            // Paywall sheet image: the first thumbnail preview of the selected model, or an empty
            // string when any link in that chain is null.
            val url = resultModel.readSelectedModel()?.thumbnails?.firstOrNull()?.path?.preview ?: ""
            // onClose calls onCloseBottomSheet only when the remote flag
            // showNativeCollapseOnBottomSheetClose is set. onGetPremium logs an event before
            // opening the paywall with showInterPaywallTypeBottom.
            BottomSheetPaywall(
                title = "Gen Art",
                onClose = {
                    showSheetPayWall.writeShowSheetPaywall(false)
                    if (RemoteConfigPrefs.showNativeCollapseOnBottomSheetClose) {
                        onCloseBottomSheet()
                    }

                },
                onUnlockFreeWithAds = {
                    if (genArt1Day != 0
                        && !canUseFeature.readCanUseFeature()) {
                        // A daily limit is in force (cap not 0) and it has been reached, so the
                        // out-of-turn dialog replaces the ad flow. In both branches, the sheet is
                        // closed afterwards.
                        isShowOutOfTurnDialog.writeShowOutOfTurnDialog(true)
                    } else {
                        // Counts a use, may show an ad, and starts generation. The model, queue id
                        // and URL states are passed in so the ad callbacks can open the result
                        // preview later.
                        showAdsAndGenerate(
                            context = context,
                            canUseFeature = canUseFeature,
                            rewardAvailable = isShowAds,
                            isRewardEarned = isRewardedEarned,
                            isGenerating = isGenerating,
                            urlResult = urlResult,
                            selectedModel = resultModel,
                            queueId = queueIdChecking,
                            mainTabViewViewModel = mainTabViewViewModel,
                            bitmapRecent = bitmapChose,
                            coroutine = coroutine,
                            isGeneratingError = isGeneratingError,
                            recentViewModel = recentViewModel,
                            selectedStableModelId = selectedGenArtModel
                        )
                    }

                    showSheetPayWall.writeShowSheetPaywall(false)
                },
                onGetPremium = {
                    NewChapterFireBaseManager.logEvent("UserClickGenArtSuccessPaywall")
                    PaywallActivity.start(
                        context,
                        from = "GenSuccess",
                        showInterType = RemoteConfigPrefs.showInterPaywallTypeBottom
                    )
                },
                isVisible = showSheetPayWall.readShowSheetPaywall(),
                image = url,
                mainTabViewViewModel = mainTabViewViewModel
            )

            // Report overlay. The content call returns a function that is then applied to this
            // AnimatedVisibilityScope. queueIdChecking is passed so the report refers to the
            // latest generation job.
            AnimatedVisibility(
                visible = showingReportContentView.readShowingReportContent(),
                enter = fadeIn(animationSpec = tween(400)),
                exit = fadeOut(animationSpec = tween(400))
            ) {
                GenArtReportContent(
                    context = context,
                    showingReportContent = showingReportContentView,
                    queueID = queueIdChecking
                )(this)
            }
            // The exit view slides up from the bottom edge while fading in over 300ms, and
            // reverses the same way when dismissed.
            AnimatedVisibility(
                visible = showingExitView.readShowingExitView(),
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = fadeIn(
                    animationSpec = tween(300)
                ) + slideInVertically(initialOffsetY = { it }),
                exit = fadeOut(
                    animationSpec = tween(300)
                ) + slideOutVertically(targetOffsetY = { it })
            ) {
                ExitViewContent(mainTabViewViewModel, context, showingExitView)(this)
            }
            // Dim backdrop for the save popup. It shares isDownloadedDialog with the next overlay,
            // so both appear and disappear together.
            AnimatedVisibility(
                visible = isDownloadedDialog.readShowDialogDownload(),
                enter = fadeIn(animationSpec = tween(400)),
                exit = fadeOut(animationSpec = tween(400))
            ) {
                downloadDialogContent(boolean = isDownloadedDialog)
            }
            // TransformOrigin(1f, 0f) is the top-right corner, so the popup grows from there,
            // starting at 0.8 scale with a bouncy spring. It also slides in from one fourteenth of
            // its width: on a 350dp-wide popup, that starts 25dp to the right.
            AnimatedVisibility(
                visible = isDownloadedDialog.readShowDialogDownload(),
                modifier = Modifier.padding(top = topSafeArea().dp + 60.dp),
                enter = fadeIn(animationSpec = tween(200)) + scaleIn(
                    animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
                    initialScale = 0.8f,
                    transformOrigin = TransformOrigin(1f, 0f)
                ) + slideInHorizontally(initialOffsetX = { it / 14 }),
                exit = fadeOut(animationSpec = tween(120))
                        + scaleOut(
                    animationSpec = tween(200),
                    targetScale = 0.85f,
                    transformOrigin = TransformOrigin(1f, 0f)
                )
            ) {
                // The popup receives the same download states and scope holder that download uses,
                // so a save started there drives the same spinner and closes the same dialog flag.
                GenArtSavePhotoPopupContent(
                    context = context,
                    showDialogDownload = isDownloadedDialog,
                    coroutine = coroutine,
                    isDownloading = isDownloading,
                    urlResult = urlResult
                )(this)
            }
        }
        // Placed outside the inner Box, so the dim spinner layer covers the whole screen,
        // including the overlays.
        if (isDownloading.readIsDownloading()) {
            Box(
                modifier = Modifier
                    .background(Color(0x99000000))
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = Color(0xFF6E8BFF))
            }

        }

        // Go Premium closes the dialog before opening the paywall, using the default arguments
        // except the "GenSuccess" tag.
        if (isShowOutOfTurnDialog.readShowOutOfTurnDialog()) {
            OutOfTurnDialog(
                onDismiss = {
                    isShowOutOfTurnDialog.writeShowOutOfTurnDialog(false)
                },
                onGoPremium = {
                    isShowOutOfTurnDialog.writeShowOutOfTurnDialog(false)
                    PaywallActivity.start(context, "GenSuccess")
                },
                viewModel = mainTabViewViewModel
            )
        }
        // Play Now repeats the paywall sheet's limit check, then closes the dialog whichever
        // branch ran.
        if (showDialogWatchAds.readShowDialogWatchAds()) {
            WatchAdsDialog(
                onDismiss = {
                    showDialogWatchAds.writeShowDialogWatchAds(false)
                },
                onPlayNow = {
                    if (genArt1Day != 0
                        && !canUseFeature.readCanUseFeature()) {
                        isShowOutOfTurnDialog.writeShowOutOfTurnDialog(true)
                    } else {
                        showAdsAndGenerate(
                            context = context,
                            canUseFeature = canUseFeature,
                            rewardAvailable = isShowAds,
                            isRewardEarned = isRewardedEarned,
                            isGenerating = isGenerating,
                            urlResult = urlResult,
                            selectedModel = resultModel,
                            queueId = queueIdChecking,
                            mainTabViewViewModel = mainTabViewViewModel,
                            bitmapRecent = bitmapChose,
                            coroutine = coroutine,
                            isGeneratingError = isGeneratingError,
                            recentViewModel = recentViewModel,
                            selectedStableModelId = selectedGenArtModel
                        )
                    }

                    showDialogWatchAds.writeShowDialogWatchAds(false)
                },
                viewModel = mainTabViewViewModel
            )
        }
    }

}

/**
 * Full-screen backdrop behind the save popup.
 */
@Composable
fun downloadDialogContent(boolean: MutableState<Boolean>) {
    // Registered only while this backdrop is composed, so the system back action closes the popup
    // instead of leaving the screen.
    BackHandler {
        boolean.writeShowDialogDownload(false)
    }
    // At 95 percent opacity, the backdrop fills the screen behind the popup.
    Box(
        modifier = Modifier.Companion
            .background(color = poplogoBg.copy(.95f))
            .fillMaxSize()
    )
}

/**
 * These accessors only read or write value. Reading through them during composition still
 * subscribes the caller to the state, so recomposition works exactly as if value were read
 * directly.
 */
private fun State<List<NewChapterCategoryAIPhotoResponseData>>.readCategoryModels(): List<NewChapterCategoryAIPhotoResponseData> = value

private fun MutableState<NewChapterCategoryAIPhotoResponseData?>.readSelectedCategory(): NewChapterCategoryAIPhotoResponseData? = value

private fun MutableState<NewChapterCategoryAIPhotoResponseData?>.writeSelectedCategory(value: NewChapterCategoryAIPhotoResponseData?) {
    this.value = value
}

internal fun readSelectedIndex(state: MutableState<Int?>): Int? = state.value

private fun MutableState<NewChapterAIPhotoStableModel?>.readSelectedModel(): NewChapterAIPhotoStableModel? = value

internal fun MutableState<Boolean>.readIsGenerating(): Boolean = value

internal fun MutableState<Boolean>.writeIsGenerating(value: Boolean) {
    this.value = value
}

private fun MutableState<Boolean>.readIsGeneratingError(): Boolean = value

internal fun MutableState<Boolean>.writeIsGeneratingError(value: Boolean) {
    this.value = value
}

private fun MutableState<Boolean>.readShowOutOfTurnDialog(): Boolean = value

internal fun MutableState<Boolean>.writeShowOutOfTurnDialog(value: Boolean) {
    this.value = value
}

private fun MutableState<Boolean>.readShowingReportContent(): Boolean = value

internal fun MutableState<Boolean>.writeShowingReportContent(value: Boolean) {
    this.value = value
}

private fun readFlag23(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag24(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun MutableState<Boolean>.readShowSheetPaywall(): Boolean = value

internal fun MutableState<Boolean>.writeShowSheetPaywall(value: Boolean) {
    this.value = value
}

internal fun readCount30(state: MutableState<Int?>): Int? = state.value

private fun MutableState<Boolean>.readShowDialogDownload(): Boolean = value

internal fun MutableState<Boolean>.writeShowDialogDownload(value: Boolean) {
    this.value = value
}

private fun MutableState<Boolean>.readShowDialogWatchAds(): Boolean = value

internal fun MutableState<Boolean>.writeShowDialogWatchAds(value: Boolean) {
    this.value = value
}

private fun readIndex39(state: MutableState<Int>): Int = state.value

private fun writeIndex40(state: MutableState<Int>, value: Int) {
    state.value = value
}

internal fun MutableState<Boolean>.readCanUseFeature(): Boolean = value

private fun writeFlag43(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun MutableState<Boolean>.readShowingExitView(): Boolean = value

internal fun MutableState<Boolean>.writeShowingExitView(value: Boolean) {
    this.value = value
}

private fun MutableState<Boolean>.readIsDownloading(): Boolean = value

private fun setDownloading(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlag52(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag53(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Null until a result URL has been published; callers substitute an empty string.
 */
private fun State<String?>.readUrlResult(): String? = value

// Requests storage permission, saves the generated image (optionally watermarked) and opens the download screen.
internal fun download(
    context: Context,
    coroutine: Ref.ObjectRef<CoroutineScope>,
    isDownloading: MutableState<Boolean>,
    urlResult: State<String?>,
    showDialogDownload: MutableState<Boolean>,
    flag: Boolean
) {
    // The cast requires an Activity context; the save work below is launched right after this
    // call.
    newChapterRequestWriteStoragePermission(context as Activity)
    // Runs in whatever scope coroutine.element holds when called, so coroutine.element must be
    // assigned before this function runs.
    coroutine.element.launch {
        // The spinner is raised before either save path starts.
        setDownloading(isDownloading, true)
        // flag false saves the image as returned. flag true saves it with the water_mark_new
        // drawable applied. The screen's direct VIP path passes false.
        if (!flag) {
            NewChapterDownloadImageExternalStorageService.downloadAndSaveToGallery(context,urlResult.readUrlResult() ?: "")
        } else {
            NewChapterDownloadImageExternalStorageService.downloadImageWithImageWatermark(
                context,
                urlResult.readUrlResult() ?: "",
                R.drawable.water_mark_new
            )
        }
        // These steps run in order after the save call: first the popup and spinner close, then
        // the toast shows, then the download screen opens with the same URL.
        showDialogDownload.writeShowDialogDownload(false)
        setDownloading(isDownloading, false)
        Toast.makeText(context, "Download successfully", Toast.LENGTH_SHORT).show()
        AIPhotoDownloadActivity.start(context, urlResult.readUrlResult() ?: "", false)
    }
}

// Shows a reward ad when one is available (falling back to an interstitial) and starts generation.
private fun showAdsAndGenerate(
    context: Context,
    canUseFeature: MutableState<Boolean>,
    rewardAvailable: State<Boolean>,
    isRewardEarned: MutableState<Boolean>,
    isGenerating: MutableState<Boolean>,
    urlResult: State<String?>,
    selectedModel: MutableState<NewChapterAIPhotoStableModel?>,
    queueId: MutableState<Int?>,
    mainTabViewViewModel: MainTabViewViewModel,
    bitmapRecent: ImageBitmap?,
    coroutine: Ref.ObjectRef<CoroutineScope>,
    isGeneratingError: MutableState<Boolean>,
    recentViewModel: NewChapterRecentWallpaperViewModel,
    selectedStableModelId: MutableState<Int?>
) {
    // The use is counted before any ad is shown or any generation starts, so it is counted even on
    // the branch where both ads fail and nothing is generated.
    DailyFeatureUsageManager.incrementUsage(context)
    // Refreshed right away, so the next unlock attempt on this screen sees the new count.
    canUseFeature.value = DailyFeatureUsageManager.canUseFeature(context)
    // When the reward flag is false, the else branch below skips ads entirely and generates
    // directly.
    if (rewardAvailable.value) {
        NewChapterFireBaseManager.logEvent("UserClickGenArtSuccessReward")
        NewChapterRewardAds.showRewardAds(context as Activity, object : NewChapterRewardAds.RewardCallback {
            // Generation starts as soon as the ad appears and runs while it is on screen. Because
            // generate skips the preview while a reward ad is showing, the preview is left to
            // onAdDismiss or to a later success callback.
            override fun onAdShow() {
                generate(
                    context = context,
                    bitmapRecent = bitmapRecent,
                    coroutine = coroutine,
                    isGenerating = isGenerating,
                    isGeneratingError = isGeneratingError,
                    recentViewModel = recentViewModel,
                    selectedStableModelId = selectedStableModelId,
                    isRewardEarned = isRewardEarned,
                    selectedModel = selectedModel,
                    queueIdChecking = queueId,
                )
            }

            // Opens the preview only after a reward was earned, the job has finished, and the user
            // is not VIP. If the job is still running at dismissal, nothing happens here, and
            // isRewardEarned stays true until generate's success callback opens the preview and
            // resets it. A missing queue id is sent as 1, and a missing model id as -1.
            override fun onAdDismiss() {
                if (isRewardEarned.value) {
                    if (!isGenerating.value && !NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                        ResultPreviewActivity.startAndClearTop(
                            context,
                            urlResult.value ?: "",
                            selectedModel.value?.id?.toInt() ?: -1,
                            selectedModel.value?.thumbnails?.firstOrNull()?.path?.preview
                                ?: "",
                            queueID = queueId.value ?: 1
                        )
                        isRewardEarned.value = false
                    }
                }
            }

            // Marks the reward so the dismiss callback knows the user watched long enough.
            override fun onEarnedReward() {
                isRewardEarned.value = true
            }

            // Fallback when the reward ad cannot show. If an interstitial is allowed, it is
            // forced, and generation starts at once without waiting for the empty completion
            // callback.
            override fun onAdFailedToShow() {
                NewChapterFireBaseManager.logEvent("UserClickGenArtSuccessRewardFailed")
                if (NewChapterInterAds.isCanShowAds) {
                    NewChapterInterAds.forceShowAds(context as Activity, mainTabViewViewModel) {}
                    generate(
                        context = context,
                        bitmapRecent = bitmapRecent,
                        coroutine = coroutine,
                        isGenerating = isGenerating,
                        isGeneratingError = isGeneratingError,
                        recentViewModel = recentViewModel,
                        selectedStableModelId = selectedStableModelId,
                        isRewardEarned = isRewardEarned,
                        selectedModel = selectedModel,
                        queueIdChecking = queueId,
                    )
                } else {
                    // Both ads unavailable: only a toast is shown. No generation starts, and the
                    // daily use counted above stays counted.
                    NewChapterFireBaseManager.logEvent("UserClickGenArtSuccessInterFailed")
                    Toast.makeText(context, "Ad failed to show", Toast.LENGTH_SHORT).show()
                }
            }
        })
    } else {
        // Ads are off for this user, so generation starts directly.
        generate(
            context = context,
            bitmapRecent = bitmapRecent,
            coroutine = coroutine,
            isGenerating = isGenerating,
            isGeneratingError = isGeneratingError,
            recentViewModel = recentViewModel,
            selectedStableModelId = selectedStableModelId,
            isRewardEarned = isRewardEarned,
            selectedModel = selectedModel,
            queueIdChecking = queueId,
        )
    }
}

// Runs image-to-image generation; on success opens the result preview unless a reward ad
// is showing or the user is VIP.
internal fun generate(
    context: Context,
    bitmapRecent: ImageBitmap?,
    coroutine: Ref.ObjectRef<CoroutineScope>,
    isGenerating: MutableState<Boolean>,
    isGeneratingError: MutableState<Boolean>,
    recentViewModel: NewChapterRecentWallpaperViewModel,
    selectedStableModelId: MutableState<Int?>,
    isRewardEarned: MutableState<Boolean>,
    selectedModel: MutableState<NewChapterAIPhotoStableModel?>,
    queueIdChecking: MutableState<Int?>,
) {
    // A tap during a running job is ignored, and so is a call with no source bitmap. The
    // null-bitmap case sets no error flag, so the screen shows no change.
    if (isGenerating.value || bitmapRecent == null) {
        return
    }
    // Both flags are written before the launch, so a second call arriving before the coroutine
    // runs already hits the guard above.
    isGenerating.value = true
    isGeneratingError.value = false

    coroutine.element.launch {
        // Style id 1 is used when none is selected. On error, the failure view replaces the
        // progress view. On success, the flags are cleared, the URL is published and the job's
        // queue id replaces the stored one, which the report overlay then uses.
        recentViewModel.generateImageToImageNoFLux(
            context = context,
            imageBitmap = bitmapRecent,
            modelID = selectedStableModelId.value ?: 1,
            onGenArtSuccess = { url, queueId ->
                isGeneratingError.value = false
                isGenerating.value = false
                recentViewModel.updateUrlResult(url)
                queueIdChecking.value = queueId.toInt()
                if (!NewChapterRewardAds.isShowing()) {
                    // VIP users stay on this screen and see the new result in the slider. Other
                    // users are sent to ResultPreviewActivity, but only when no reward ad is on
                    // screen.
                    if (!NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                        ResultPreviewActivity.startAndClearTop(
                            context,
                            url,
                            selectedModel.value?.id?.toInt() ?: -1,
                            selectedModel.value?.thumbnails?.firstOrNull()?.path?.preview ?: "",
                            queueId.toInt()
                        )
                        // Cleared so that a later reward-ad dismissal does not open a second
                        // preview for the same result.
                        isRewardEarned.value = false
                    }
                }
            },
            onLoadingError = {
                isGeneratingError.value = true
                isGenerating.value = false
            }
        )
    }
}
