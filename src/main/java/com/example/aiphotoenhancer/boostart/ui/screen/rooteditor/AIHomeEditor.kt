/*
 * Builds a scrolling Jetpack Compose home page: a before/after header with three tool shortcuts,
 * then one horizontal strip of cards per category, with paywall buttons drawn on top.
 * AIHomeEditorScreen collects categoryModels from NewChapterAIPhotoViewModel and the ad flags from
 * MainTabViewViewModel, and asks the first to load data once when it enters composition. The
 * shortcuts, cards and buttons only start other activities with the current context. The screen
 * keeps no state beyond the collected flows and the remembered interaction sources.
 * StableModelItem is a separate card for one model; it uses the shared item size constants and the
 * private text styles at the end of the file.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeHomeView
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.paywall.PaywallActivity
import com.example.aiphotoenhancer.boostart.ui.paywall.PaywallActivity3
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.liststyle.AiTransformListActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.mycreative.MyCreativeActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel.NewChapterAIPhotoViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.settings.SettingsActivity
import com.example.aiphotoenhancer.boostart.ui.screen.splash.AnimatedPreloader
import com.example.aiphotoenhancer.boostart.ui.screen.testing.NewChapterBeforeAfterImageSlider2
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent.NewChapterFireBaseManager
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper

/**
 * Horizontal gap between neighbouring cards in each category LazyRow; the rows' 12dp content
 * padding applies only at the two ends.
 */
private val ITEM_SPACING = 8.dp
/**
 * Draws one card: the preview of the item's last thumbnail, cropped to fill a rounded ITEM_WIDTH
 * by ITEM_HEIGHT box, with the model name on a dark gradient along the bottom. A tap passes the
 * whole item to onClick, so the caller decides where to go. Apart from the remembered URL and
 * image request, it holds no state of its own.
 */
@Composable
fun StableModelItem(
    item: NewChapterAIPhotoStableModel,
    onClick: (NewChapterAIPhotoStableModel) -> Unit,
    modifier: Modifier = Modifier
) {
    // Coil's ImageRequest.Builder needs this context, and keying the request on it rebuilds the
    // request if the composition's context changes.
    val context = LocalContext.current
    val title = item.name

    // Keyed only on item.id, so the URL is worked out again only when a card with a different id
    // is shown in this slot.
    val url = remember(item.id) {
        // The last thumbnail is the one used. An empty thumbnails list, or a null path or preview,
        // falls through to an empty string.
        item.thumbnails.lastOrNull()?.path?.preview ?: ""
    }
    // Rebuilt only when the URL or the context changes, so a plain recomposition reuses the same
    // request object.
    val request = remember(url, context) {
        // An empty URL is passed as null data rather than as an empty string; crossfade fades the
        // image in once it has loaded.
        ImageRequest.Builder(context)
            .data(url.ifEmpty { null })
            .crossfade(true)
            .build()
    }

    // The clip comes before clickable, so the press ripple stays inside the rounded corners.
    Box(
        modifier = modifier
            .size(ITEM_WIDTH, ITEM_HEIGHT)
            .clip(RoundedCornerShape(ITEM_CORNER))
            .clickable { onClick.invoke(item) },
    ) {
        // Crop scales the picture to cover the whole card and trims what overflows; the
        // backgroundImage colour shows behind it while loading or when there is no image.
        AsyncImage(
            model = request,
            contentDescription = item.name,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize()
                .background(colorResource(id = R.color.backgroundImage)),
            contentScale = ContentScale.Crop
        )


        // A 56dp strip pinned to the bottom that fades from transparent to dark grey, so the white
        // title stays readable over any photo; its bottom corners reuse ITEM_CORNER to match the
        // card's clip.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .align(Alignment.BottomCenter)
                .clip(
                    RoundedCornerShape(
                        bottomStart = ITEM_CORNER,
                        bottomEnd = ITEM_CORNER
                    )
                )
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(Color.Transparent, Color(0xFF222222))
                    )
                ),
            contentAlignment = Alignment.BottomStart
        ) {

            // Kept to one line; a long name is cut with an ellipsis inside the 12dp side padding.
            Text(
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .padding(horizontal = 12.dp),
                text = title,
                style = ItemTitleTextStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}



/**
 * Composes the whole home page. On first composition it turns on the collapsible native flag and
 * starts loading categories; after that it recomposes whenever isShowAds, setupNativeInAppModel or
 * categoryModels emit. The layout is a Box holding a background image, a vertically scrolling
 * Column (header, tool row, curved divider, category sections) and a bottom-aligned Column with
 * the gift animation drawn over the scroll content.
 */
@Composable
fun AIHomeEditorScreen(
    viewModel: NewChapterAIPhotoViewModel,
    mainTabViewViewModel: MainTabViewViewModel,
) {


    // Every activity started from this screen is launched with this composition context.
    val context = LocalContext.current
    // Together with setupNativeInAppModel, this decides whether the native ad appears between the
    // first and second categories.
    val isShowAds by mainTabViewViewModel.isShowAds.collectAsState()
    val setupNativeInAppModel by mainTabViewViewModel.setupNativeInAppModel.collectAsState()
    // Keyed on Unit, so this runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        mainTabViewViewModel.updateShowNativeCollaspe(true)
    }

    // Until loadData fills it, this holds the flow's initial value; an empty list renders no
    // category sections at all.
    val categoryModels by viewModel.categoryModels.collectAsState()

    // A separate one-time effect: it only starts the load, and the results arrive through the
    // categoryModels flow above.
    LaunchedEffect(Unit) {
        viewModel.loadData(context)
    }

    BackgroundView {

        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // Fills the whole Box behind everything else; FillBounds stretches the image to the
            // Box without keeping its proportions.
            AsyncImage(
                model = R.drawable.mask_group,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // Only this Column scrolls; the background image and the bottom gift Column stay fixed
            // because they are its siblings in the outer Box.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The header's height follows its width, height = width / 1.2833333, so a 360dp
                // wide screen gives a header about 280.5dp tall.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.2833333f),
                    contentAlignment = Alignment.TopStart,
                ) {

                    // The whole slider is a tap target for AIHomeEditorType.Enhanced, the same
                    // tool the middle shortcut below opens; maxLoops = 2 is handed straight to the
                    // slider.
                    NewChapterBeforeAfterImageSlider2(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable(onClick = {
                                AiToolsSelectPhotoActivity.start(context, AIHomeEditorType.Enhanced)
                            }),
                        beforeImage = R.drawable.img_before,
                        afterImage = R.drawable.img_after,
                        sliderBar = R.drawable.keokeo,
                        maxLoops = 2
                    )

                    // Declared after the slider, so this mask is drawn on top of it, stretched to
                    // the header box with FillBounds.
                    AsyncImage(
                        model = R.drawable.mask_group_1,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )


                    // Pushed down by the number topSafeArea() returns, used as dp; the weighted
                    // Spacer then shoves the pro, creations and settings buttons to the right end.
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(top = topSafeArea().dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {

                        AsyncImage(
                            model = R.drawable.ai_home_editor,
                            contentDescription = "Ai Home Editor",
                            modifier = Modifier.size(128.dp, 24.dp),
                            contentScale = ContentScale.Fit
                        )

                        Spacer(modifier = Modifier.weight(1f))


                        // Read from the prefs helper during composition; the pro button is left
                        // out entirely when vipActive is set.
                        if (!NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                            // Logs the click event first, then opens the paywall with the "Home"
                            // source and the paywall type from remote config.
                            Box(
                                modifier = Modifier.clickable(onClick = {
                                    NewChapterFireBaseManager.logEvent("UserClickPaywallFromHome")
                                    PaywallActivity.start(
                                        context,
                                        "Home",
                                        RemoteConfigPrefs.showInterPaywallTypeOther
                                    )
                                }),
                                contentAlignment = Alignment.Center
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.ic_pro_home_new),
                                    contentDescription = "",
                                    modifier = Modifier.size(72.dp, 32.dp),
                                    contentScale = ContentScale.Fit
                                )
                            }
                        }
                        // The padding comes before clickable, so the 16dp gaps on either side set
                        // this button apart from its neighbours but are not part of its 32dp tap
                        // area.
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .clickable(onClick = { MyCreativeActivity.start(context) })
                                .size(32.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_my_creative),
                                contentDescription = "",
                                modifier = Modifier.size(32.dp),
                                contentScale = ContentScale.Fit
                            )

                        }

                        // Opens settings; it has no padding of its own, so it sits right after the
                        // creations button's 16dp end gap.
                        Box(
                            modifier = Modifier
                                .clickable(onClick = { SettingsActivity.start(context) })
                                .size(32.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_setting_home_new),
                                contentDescription = "",
                                modifier = Modifier.size(32.dp),
                                contentScale = ContentScale.Fit
                            )

                        }


                    }

                    // Pinned to the bottom of the header over the slider. The weights
                    // 0.5+1.5+0.5+1.5+0.5+1.5+0.5 add up to 6.5, so on a 360dp width each tool
                    // column gets about 83dp and each spacer about 27.7dp.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 12.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        Spacer(modifier = Modifier.weight(0.5f))

                        // Each tool column is its own tap target and starts
                        // AiToolsSelectPhotoActivity with its own AIHomeEditorType, here
                        // RemoveObject.
                        Column(
                            modifier = Modifier
                                .weight(1.5f)
                                .clickable(onClick = {
                                    AiToolsSelectPhotoActivity.start(
                                        context,
                                        AIHomeEditorType.RemoveObject
                                    )
                                }),
                            verticalArrangement = Arrangement.Bottom,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            // The 16dp side padding is applied before aspectRatio(1f), so the
                            // square icon is narrower than its column: about 51dp on a 360dp
                            // screen.
                            AsyncImage(
                                model = R.drawable.ic_rm_obj_home,
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                                    .aspectRatio(1f)
                            )
                            // The same TextStyle is built inline for each of the three labels, so
                            // changing one label's look does not change the others.
                            Text(
                                modifier = Modifier.padding(top = 4.dp),
                                text = "Eraser",
                                style = TextStyle(
                                    color = Color(0xFF222222),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = poppinsFontFamily,
                                    textAlign = TextAlign.Center
                                )
                            )
                        }


                        Spacer(modifier = Modifier.weight(0.5f))


                        // Same destination as a tap on the header slider: the picker with
                        // AIHomeEditorType.Enhanced.
                        Column(
                            modifier = Modifier
                                .weight(1.5f)
                                .clickable(onClick = {
                                    AiToolsSelectPhotoActivity.start(
                                        context,
                                        AIHomeEditorType.Enhanced
                                    )
                                }),
                            verticalArrangement = Arrangement.Bottom,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            // With no horizontal padding, this square icon takes the full column
                            // width, about 83dp on a 360dp screen, so it is larger than the two
                            // 51dp icons beside it.
                            AsyncImage(
                                model = R.drawable.ic_enhance_home,
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(1f)
                            )
                            Text(
                                modifier = Modifier.padding(top = 4.dp),
                                text = "Enhance", style = TextStyle(
                                    color = Color(0xFF222222),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = poppinsFontFamily,
                                    textAlign = TextAlign.Center
                                )
                            )
                        }

                        Spacer(modifier = Modifier.weight(0.5f))


                        // Third shortcut; it starts the picker with
                        // AIHomeEditorType.RemoveBackground.
                        Column(
                            modifier = Modifier
                                .weight(1.5f)
                                .clickable(onClick = {
                                    AiToolsSelectPhotoActivity.start(
                                        context,
                                        AIHomeEditorType.RemoveBackground
                                    )
                                }),
                            verticalArrangement = Arrangement.Bottom,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {

                            // Uses the same 16dp padding as the Eraser icon, so the two outer
                            // icons are the same size.
                            AsyncImage(
                                model = R.drawable.ic_rm_bg_home,
                                contentDescription = null,
                                modifier = Modifier.fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                                    .aspectRatio(1f)
                            )
                            Text(
                                modifier = Modifier.padding(top = 4.dp),
                                text = "Remove BG", style = TextStyle(
                                    color = Color(0xFF222222),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = poppinsFontFamily,
                                    textAlign = TextAlign.Center
                                )
                            )
                        }

                        // This trailing half-weight spacer balances the leading one, which keeps
                        // the three columns centred.
                        Spacer(modifier = Modifier.weight(0.5f))
                    }
                }

                // A 10dp strip whose drawBehind paints a white rounded top edge under the header;
                // drawBehind does not clip, so the path can reach below the strip.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(10.dp)
                        .drawBehind {
                            // One dp converted to pixels for the current density, so the line has
                            // the same physical thickness on every screen.
                            val strokeWidth = 1.dp.toPx()
                            val path = Path().apply {
                                // These path coordinates are raw pixels, not dp. The left end
                                // starts 100px down, curves up to a point 100px in along the top,
                                // and the line then runs straight; on a 1080px-wide strip the
                                // straight part spans x = 100 to 980.
                                moveTo(0f, 100f)
                                quadraticTo(0f, 0f, 100f, 0f)
                                lineTo(size.width - 100f, 0f)
                                // Mirrors the left curve using size.width, so the shape stretches
                                // to any width; the path is left open and is only stroked, never
                                // filled.
                                quadraticTo(size.width, 0f, size.width, 100f)
                            }
                            drawPath(
                                path = path,
                                color = Color.White,
                                style = Stroke(width = strokeWidth)
                            )
                        },
                )

                // One section per category, in list order; index also picks the ad position, the
                // card limit and whether the sale banner shows.
                categoryModels.forEachIndexed() { index, model ->
                    if (index == 1 && isShowAds && setupNativeInAppModel.showNativeHome == true) {
                        // Inserted just above the second category, and only when ads are on and
                        // showNativeHome is exactly true; with fewer than two categories it never
                        // appears.
                        NativeHomeView(
                            modifier = Modifier
                                .padding(top = 10.dp)
                                .padding(horizontal = 8.dp),
                            color = Color(0xFFF75555)
                        )
                    }
                    // Each section adds 16dp above itself. Inside a vertically scrolling Column
                    // the height is unbounded, so fillMaxSize in effect fills only the width.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 16.dp),
                        contentAlignment = Alignment.TopStart
                    ) {

                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {

                            Row(
                                modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 8.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // CategoryHeaderTextStyle's family contains only the regular
                                // Poppins file, so Compose synthesises its SemiBold weight instead
                                // of loading a bold font.
                                Text(
                                    text = model.title,
                                    style = CategoryHeaderTextStyle,
                                    overflow = TextOverflow.Ellipsis
                                )
                                // Pushes the see-more control to the far end of the header row.
                                Spacer(modifier = Modifier.weight(1f))
                                // Logs the navigation event, then opens AiTransformListActivity
                                // for this category, passing its id converted with toInt().
                                Row(
                                    modifier = Modifier
                                        .padding(end = 20.dp)
                                        .clickable(onClick = {
                                            NewChapterFireBaseManager.logEvent("GGotoAIPhotoListStyle")
                                            AiTransformListActivity.start(
                                                context,
                                                model.id.toInt()
                                            )
                                        }),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // wrapContentWidth keeps the label at its natural width, and
                                    // maxLines = 1 stops it wrapping beside the arrow icon.
                                    Text(
                                        modifier = Modifier
                                            .wrapContentWidth()
                                            .padding(end = 4.dp),
                                        maxLines = 1,
                                        text = stringResource(R.string.see_more),
                                        style = SeeMoreTextStyle
                                    )

                                    AsyncImage(
                                        model = R.drawable.ic_see_more_home,
                                        contentDescription = null,
                                        modifier = Modifier.size(16.dp),
                                        contentScale = ContentScale.Fit
                                    )
                                }

                            }

                            // Fixed at ITEM_HEIGHT, so the row keeps the same height whether it
                            // shows placeholders or cards.
                            LazyRow(
                                modifier = Modifier.height(ITEM_HEIGHT),
                                contentPadding = PaddingValues(start = 12.dp, end = 12.dp),
                                horizontalArrangement = Arrangement.spacedBy(ITEM_SPACING)
                            ) {

                                // A category with no models gets placeholder slots instead of an
                                // empty row.
                                if (model.stableModels.isNotEmpty()) {

                                    // The first category shows up to 12 cards and every later one
                                    // up to 9; take returns the whole list when it is shorter, so
                                    // a category with 5 models shows all 5.
                                    val totalItemsToTake = if (index == 0) {
                                        12
                                    } else {
                                        9
                                    }

                                    val limitedList = model.stableModels.take(totalItemsToTake)

                                    // Keys must be unique within one LazyRow, so two models with
                                    // the same id in one category make Compose throw. Each card's
                                    // position is found again with indexOf, which scans the list
                                    // and returns the index of the first equal element.
                                    items(
                                        items = limitedList,
                                        key = { it.id },
                                        contentType = { "stableModel" }
                                    ) { item ->
                                        AIHomeItemsItem(limitedList, context)(this, limitedList.indexOf(item))
                                    }
                                } else {
                                    // Five placeholder slots fill the row while the category has
                                    // no models.
                                    items(5) {
                                        ComposableSingletonsAIHomeEditor.placeholderItem(this, it)
                                    }
                                }
                            }

                            // Banner sale chỉ xuất hiện ở poster đầu tiên (index == 0)
                            if (index == 0 &&
                                !NewChapterSharedPrefsHelper.getInstance(context).vipActive &&
                                RemoteConfigPrefs.showSaleBannerHome) {
                                // Remembered so the banner keeps one interaction source across
                                // recompositions; passing it with indication = null removes the
                                // press ripple.
                                val interactionSource = remember { MutableInteractionSource() }
                                // The height follows the width at 90f / 22f, so a 360dp wide
                                // banner is 88dp tall; tapping it opens PaywallActivity3 with the
                                // remote config paywall type.
                                AsyncImage(
                                    model = R.drawable.banner_sale,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(top = 16.dp)
                                        .fillMaxWidth()
                                        .aspectRatio(90f / 22f)
                                        .clickable(
                                            onClick = {
                                                 PaywallActivity3.startActivity(context, RemoteConfigPrefs.showInterPaywallTypeOther)
                                            },
                                            indication = null,
                                            interactionSource = interactionSource
                                        )
                                )
                            }
                        }
                    }
                }

                // Leaves 200dp of blank space at the end of the scroll content, so the last
                // category can scroll up past the gift animation overlaid at the bottom.
                Spacer(modifier = Modifier.size(200.dp))

            }

            // Declared after the scrolling Column, so it is drawn above it and gets taps first
            // wherever the two overlap.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Shown only when vipActive is not set and the remote config flag showGiftHome is
                // on.
                if (!NewChapterSharedPrefsHelper.getInstance(context).vipActive && RemoteConfigPrefs.showGiftHome) {
                    val interactionSource3 = remember { MutableInteractionSource() }
                    // An 80dp animation at the end side with 16dp of bottom padding; the raw
                    // sale_lottie resource is passed as the second argument.
                    AnimatedPreloader(
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(end = 12.dp, bottom = 16.dp)
                            .size(80.dp)
                            .clickable(indication = null, interactionSource = interactionSource3) {
                                // Same destination and paywall type as the sale banner in the
                                // first category.
                                PaywallActivity3.startActivity(context,  RemoteConfigPrefs.showInterPaywallTypeOther)
                            },
                        R.raw.sale_lottie
                    )
                }
            }
        }
    }
}

// Styles
private val CategoryHeaderTextStyle = TextStyle(
    color = Color(0xFF000000),
    fontSize = 14.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = FontFamily(Font(R.font.poppins_regular))
)

/**
 * Grey label for the see-more link; Right alignment has an effect only when the text is given more
 * width than it needs.
 */
private val SeeMoreTextStyle = TextStyle(
    color = Color(0xFF555555),
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily(Font(R.font.poppins_regular)),
    textAlign = TextAlign.Right
)

/**
 * White title text drawn over the dark bottom gradient of each card.
 */
private val ItemTitleTextStyle = TextStyle(
    color = Color(0xFFFFFFFF),
    fontSize = 12.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = poppinsFontFamily
)
