/*
 * Shows an image for object removal. The user paints on a drawing layer and taps the action
 * button. The current history image and the last bitmapHistory entry are then sent through
 * newChapterRecentWallpaperViewModel.removeObject, and the returned URL is loaded and pushed onto
 * the MagicPaintViewModel removal history. Non-VIP users go through a reward ad, or an
 * interstitial when the reward cannot show, and the request starts while the ad is still on
 * screen; a result that arrives during an ad is parked in pendingResultUrl and applied by
 * attemptStartIfReady once the ad closes. The isRequesting flag blocks overlapping requests and
 * drives a dimming spinner overlay. Undo, redo, the brush/eraser toggles and the size slider all
 * act on the shared drawViewModel, and Save writes the current history bitmap locally before
 * opening RemoveObjectSuccessActivity.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removeobject

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.scale
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.SuperApplication
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterAdmobBanner
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.crop.uriToImageBitmap
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw.NewChapterRemoveObjectDrawView
import com.example.aiphotoenhancer.boostart.ui.screen.splash.AnimatedPreloader
import com.example.aiphotoenhancer.boostart.ui.theme.borderGradient
import com.example.aiphotoenhancer.boostart.ui.theme.primaryButtonBackground
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.deviceWidth
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.onBackPress
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent.NewChapterFireBaseManager
import com.example.aiphotoenhancer.boostart.utils.manager.NewChapterImageUrlManager
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.example.magicdoodleandroid.Screen.DoodleDraw.ViewModel.MagicPaintViewModel
import com.example.magicdoodleandroid.Screen.DoodleDraw.ViewModel.MagicPaintViewModelFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The image arrives either as a URI string or as a drawable resource id, and both may be null, in
 * which case R.drawable.temp_1 is shown. The two view models come from the caller, while the
 * drawing model is obtained here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("StateFlowValueCalledInComposition")
@Composable
fun RemoveObjectDetailScreen(
    mainTabViewViewModel: MainTabViewViewModel,
    newChapterRecentWallpaperViewModel: NewChapterRecentWallpaperViewModel,
    imageUrl: String?,
    imageRes: Int?,
) {
    // Obtained through viewModel(), so it is scoped to the surrounding ViewModelStoreOwner and its
    // brush state and removal history outlive recomposition; this is why the base image is pushed
    // only when the history is still empty.
    val drawViewModel: MagicPaintViewModel = viewModel(
        factory = MagicPaintViewModelFactory(false, false, 1),
    )

    val context = LocalContext.current
    // Brush width in pixels; it feeds the size label, the slider position and the slider track
    // height.
    val shadowWidth = drawViewModel.shadowWidth.collectAsState()
    // Its last bitmap is what generateRemoval sends alongside the current image; when the list is
    // empty, generateRemoval does nothing at all.
    val isDraw = drawViewModel.bitmapHistory
    val scope = rememberCoroutineScope()
    val resource = context.resources
    // True from the moment generateRemoval starts until its success or error callback runs; it
    // blocks the action button, shows the spinner overlay and counts as busy in
    // attemptStartIfReady.
    var isRequesting by remember {
        mutableStateOf(false)
    }
    val isEnableEraser = drawViewModel.isEraserEnabled.collectAsState()
    // Shared translucent gray for the unselected tool button and the size panel background.
    val backgroundColorNotSelect = Color.Gray.copy(0.6f)
    val isShowAds by mainTabViewViewModel.isShowAds.collectAsState()

    // rememberSaveable keeps this flag across activity recreation, so once the timer has hidden
    // the tutorial it stays hidden; if recreation happens before the timer ends, the
    // LaunchedEffect starts the 3.5 second wait again.
    var showTuto by rememberSaveable {
        mutableStateOf(true)
    }

    // Store pending result until ad finishes
    var pendingResultUrl by remember { mutableStateOf<String?>(null) }
    // Stored and cleared together with the URL, but only the URL decides whether a result is
    // pending.
    var pendingQueueId by remember { mutableStateOf<Long?>(null) }

// Function to attempt loading bitmap safely
    fun attemptStartIfReady(uri: String? = null, queueId: Long? = null) {
        // The explicit argument wins over the parked result. When neither exists, for example when
        // an ad closes before the request has returned, the call ends here, and the success
        // callback later applies the result itself because no ad is showing any more.
        val finalUri = uri ?: pendingResultUrl ?: return
        val finalQueueId = queueId ?: pendingQueueId

        // isRequesting is counted as busy so a result is not applied while another request is
        // still in flight; the success callback resets it before it checks the ads.
        val isAnyAdShowing =
            NewChapterRewardAds.isShowing() || NewChapterInterAds.isShowing || isRequesting

        // The pending fields are cleared before launching so a later call finds nothing left to
        // apply a second time.
        if (!isAnyAdShowing) {
            pendingResultUrl = null
            pendingQueueId = null
            scope.launch {
                // Downloads the result URL as a bitmap; a non-null bitmap becomes the newest
                // removal history entry and then removeAllSegment runs on the drawing model.
                NewChapterImageUrlManager.loadBitmapWithCoil(
                    context,
                    imageUrl = finalUri
                )?.let { bitmap ->
                    drawViewModel.pushRemoveObjectBitmap(bitmap)
                    drawViewModel.removeAllSegment()
                }
                Toast.makeText(context, "Remove Object Success", Toast.LENGTH_SHORT).show()
            }
        } else {
            // Store result for later
            pendingResultUrl = finalUri
            pendingQueueId = finalQueueId
        }
    }

    // Built once when the screen enters composition. uriToImageBitmap is tried first; if it yields
    // null, the drawable imageRes is decoded instead, falling back to R.drawable.temp_1 when
    // imageRes is also null.
    val imageBitmap = remember {
        mutableStateOf(
            uriToImageBitmap(context, Uri.parse(imageUrl ?: ""))
                ?: ImageBitmap.imageResource(resource, imageRes ?: R.drawable.temp_1)
        )
    }

    // Runs once on entering composition: it asks the main tab model to show its collapsed native
    // ad, then hides the drawing tutorial animation after 3500 ms.
    LaunchedEffect(Unit) {
        mainTabViewViewModel.updateShowNativeCollaspe(true)
        delay(3500)
        showTuto = false
    }

    // Seeds the removal history with the starting image so that index 0 is the original; the Save
    // button relies on this by requiring an index of at least 1.
    LaunchedEffect(Unit) {
        // If history is empty → push base image
        if (drawViewModel._bitmapRemoveObject.isEmpty()) {
            drawViewModel.pushRemoveObjectBitmap(imageBitmap.value.asAndroidBitmap())
        }

    }

    // Starts one removal request. With no bitmapHistory entry nothing happens. Otherwise
    // isRequesting is raised, and if a current history bitmap exists it is sent together with the
    // history entry, which is first shrunk when either side exceeds 1000 px.
    val generateRemoval = {
        isDraw.lastOrNull()?.let { bitmap ->
            isRequesting = true
            // Uses the current entry of the removal history, so successive removals build on
            // earlier results rather than on the original image.
            val segment = drawViewModel.getCurrentBitmapRemoveObject()
            segment?.let {
                // Resize if needed
                val resizedBitmap = if (bitmap.width > 1000 || bitmap.height > 1000) {
                    // Brings the longest side to 900 px and keeps the proportions. A 2000x1500
                    // bitmap gives scale 0.45 and becomes 900x675, while 1000x1000 stays as it is
                    // because the test is strictly greater than 1000. Only the bitmapHistory entry
                    // passes through this branch.
                    val scale = 900f / maxOf(bitmap.width, bitmap.height)
                    // toInt truncates toward zero: for 1234x2345 the scale is 900/2345, and the
                    // width 473.6 becomes 473.
                    val newWidth = (bitmap.width * scale).toInt()
                    val newHeight = (bitmap.height * scale).toInt()
                    bitmap.scale(newWidth, newHeight)
                } else bitmap
                scope.launch {
                    // Arguments in order: the current history bitmap, the possibly resized history
                    // entry, a success callback receiving the result URL and a queue id, and an
                    // error callback taking no arguments.
                    newChapterRecentWallpaperViewModel.removeObject(
                        context,
                        it.asImageBitmap(),
                        resizedBitmap.asImageBitmap(),
                        { url, queueId ->
                            isRequesting = false
                            // isRequesting is already false here, so only the ads decide. If a
                            // reward or interstitial ad is still up, the result waits in the
                            // pending fields for the dismiss callback; otherwise it is loaded and
                            // applied at once, the same way attemptStartIfReady does it.
                            if (NewChapterRewardAds.isShowing() || NewChapterInterAds.isShowing) {
                                pendingResultUrl = url
                                pendingQueueId = queueId
                            } else {
                                scope.launch {
                                    NewChapterImageUrlManager.loadBitmapWithCoil(
                                        context,
                                        imageUrl = url
                                    )?.let { result ->
                                        drawViewModel.pushRemoveObjectBitmap(result)
                                        drawViewModel.removeAllSegment()
                                    }
                                    Toast.makeText(context, "Remove Object Success", Toast.LENGTH_SHORT).show()
                                }
                            }

                        },
                        {
                            // Clearing the flag on error re-enables the action button and removes
                            // the overlay; nothing is parked, so a later attemptStartIfReady has
                            // nothing to apply.
                            isRequesting = false
                            Toast.makeText(
                                context,
                                "Remove Object Error, please try again!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    )
                }
            }
        }
    }


    // Chooses the ad path for non-VIP users. When isShowAds is false the request runs straight
    // away; otherwise a reward ad is shown and the request is tied to its callbacks.
    val showAds = {
        if (isShowAds) {
            NewChapterFireBaseManager.logEvent("UserClickWatchRewardToRemoveObject")
            NewChapterRewardAds.showRewardAds(
                context as Activity,
                object : NewChapterRewardAds.RewardCallback {
                    // The request starts as soon as the ad appears, so processing overlaps the ad;
                    // it does not wait for onEarnedReward, whose body is empty.
                    override fun onAdShow() {
                        generateRemoval()
                    }

                    override fun onEarnedReward() {

                    }

                    // Applies a result that arrived while the ad was up; if the request is still
                    // running, nothing is parked yet and the call returns without effect.
                    override fun onAdDismiss() {
                        attemptStartIfReady()
                    }

                    override fun onAdFailedToShow() {
                        // Fallback when the reward ad cannot be shown. If an interstitial is
                        // available, the request starts and the interstitial is forced; otherwise
                        // no request is made and only an event and a toast follow.
                        if (NewChapterInterAds.isCanShowAds) {
                            generateRemoval()
                            // The callback reuses attemptStartIfReady to apply a result that was
                            // parked while the interstitial covered the screen.
                            NewChapterInterAds.forceShowAds(
                                context as Activity,
                                mainTabViewViewModel = mainTabViewViewModel,
                                callback = {
                                    attemptStartIfReady()
                                }
                            )
                        } else {
                            NewChapterFireBaseManager.logEvent("UserClickRemoveObjectInterFailed")
                            Toast.makeText(
                                context,
                                "Ad failed to show",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            )
        } else {
            // Ads are off, so the request runs immediately with no ad involved.
            generateRemoval()
        }
    }

    BackgroundView {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxHeight(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Top bar
                Row(
                    modifier = Modifier
                        .padding(top = topSafeArea().dp)
                        .height(36.dp)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The back arrow delegates to the onBackPress extension on the context.
                    Image(
                        painter = painterResource(id = R.drawable.ic_back),
                        contentDescription = "",
                        modifier = Modifier
                            .size(30.dp)
                            .clickable { context.onBackPress() },
                        colorFilter = ColorFilter.tint(Color.Black)
                    )
                    Text(
                        text = "Remove Object",
                        modifier = Modifier.padding(start = 28.dp),
                        style = TextStyle(
                            fontSize = 17.sp,
                            fontFamily = poppinsFontFamily,
                            fontWeight = FontWeight(600),
                            color = Color(0xFF000000),
                        ),
                        overflow = TextOverflow.Ellipsis
                    )
                    // Weighted spacer that pushes Save to the right end of the top bar.
                    Spacer(modifier = Modifier.weight(1f))
                    // Save works only when currentRemoveObjectIndex is past the seeded original at
                    // index 0. The current history bitmap is written with saveBitmapToLocal, and
                    // its URI string is handed to RemoveObjectSuccessActivity; otherwise a toast
                    // asks for a removal first.
                    Text(
                        text = stringResource(id = R.string.save),
                        modifier = Modifier
                            .borderGradient()
                            .padding(horizontal = 14.dp, vertical = 4.dp)
                            .clickable {
                                if (drawViewModel.currentRemoveObjectIndex.value >= 1) {
                                    drawViewModel.getCurrentBitmapRemoveObject()?.let {
                                        val uri = NewChapterImageUrlManager.saveBitmapToLocal(
                                            context,
                                            it
                                        )

                                        RemoveObjectSuccessActivity.start(
                                            context = context,
                                            urlResult = uri.toString()
                                        )
                                    }
                                } else {
                                    Toast.makeText(
                                        context,
                                        "Please Remove Object First!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            },
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontFamily = poppinsFontFamily,
                            fontWeight = FontWeight(500),
                            color = Color(0xFF000000),
                            textAlign = TextAlign.Center,
                        )
                    )
                }
                // Current bitmap with the drawing overlay
                Box(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .background(Color(0x1AFFFFFF))
                        .weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Shows whatever getCurrentBitmapRemoveObject returns, and draws nothing in
                    // this box while it returns null.
                    drawViewModel.getCurrentBitmapRemoveObject()?.asImageBitmap()?.let { image ->
                        val imageWidth = image.width
                        val imageHeight = image.height
                        // Width over height, e.g. 1200x800 gives 1.5.
                        val aspectRatio = imageWidth.toFloat() / imageHeight

                        // Wider-than-tall images span the device width, so 1200x800 gets a height
                        // of that width divided by 1.5; square and tall images fill the available
                        // height instead. In both branches the draw view receives the same size
                        // modifiers as the image, so strokes cover the same area as the picture.
                        if (imageWidth > imageHeight) {
                            // Display normally
                            Image(
                                bitmap = image,
                                contentDescription = "",
                                modifier = Modifier
                                    .width(deviceWidth().dp)
                                    .aspectRatio(aspectRatio),
                                contentScale = ContentScale.Crop
                            )
                            // Declared after the Image inside the same TopStart Box, so it sits on
                            // top; the 0.8 alpha lets the photo show through the strokes.
                            NewChapterRemoveObjectDrawView(
                                modifier = Modifier
                                    .alpha(0.8f)
                                    .width(deviceWidth().dp)
                                    .aspectRatio(aspectRatio),
                                model = drawViewModel
                            )

                        } else {
                            // Fill the available height
                            Image(
                                bitmap = image,
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .aspectRatio(aspectRatio),
                                contentScale = ContentScale.Crop
                            )
                            NewChapterRemoveObjectDrawView(
                                modifier = Modifier
                                    .alpha(0.8f)
                                    .fillMaxHeight()
                                    .aspectRatio(aspectRatio),
                                model = drawViewModel
                            )
                        }
                    }
                    // Tutorial animation centred over the canvas until the first LaunchedEffect
                    // sets showTuto to false.
                    if (showTuto) {
                        AnimatedPreloader(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(160.dp),
                            rawResId = R.raw.pen_draw
                        )
                    }
                }

                // Undo and redo sit on the left and brush and eraser on the right, separated by a
                // weighted Spacer.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp, bottom = 16.dp)
                        .padding(horizontal = 20.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .primaryButtonBackground(),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_undo),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(20.dp)
                                    .clickable {
                                        drawViewModel.undoRemoveObject()
                                    },
                                contentScale = ContentScale.Inside
                            )
                        }
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .primaryButtonBackground(),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_redo),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(20.dp)
                                    .clickable {
                                        drawViewModel.redoRemoveObject()
                                    },
                                contentScale = ContentScale.Inside
                            )
                        }
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The two tool buttons swap colours from isEnableEraser: blue marks the
                        // active tool and the translucent gray the other. Only the 20 dp icon is
                        // clickable, not the whole 40 dp box.
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .background(
                                    if (isEnableEraser.value) backgroundColorNotSelect else Color(
                                        0xFF6E8BFF
                                    ),
                                    RoundedCornerShape(8.dp)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_drawing),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(20.dp)
                                    .clickable { drawViewModel.turnOffEraser() },
                                contentScale = ContentScale.Inside
                            )
                        }
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .background(
                                    if (isEnableEraser.value) Color(0xFF6E8BFF) else backgroundColorNotSelect,
                                    RoundedCornerShape(8.dp)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_easer),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(20.dp)
                                    .clickable { drawViewModel.turnOnEraser() },
                                contentScale = ContentScale.Inside
                            )
                        }
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .padding(horizontal = 20.dp)
                        .background(
                            backgroundColorNotSelect,
                            RoundedCornerShape(12.dp)
                        )
                        .padding(horizontal = 16.dp)
                        .padding(top = 8.dp, bottom = 4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Size",
                            style = TextStyle(
                                fontSize = 14.sp,
                                fontFamily = poppinsFontFamily,
                                fontWeight = FontWeight(400),
                                color = Color(0xFFFFFFFF),
                            )
                        )
                        // Shows the stored width truncated to an integer, e.g. 24.7 displays as
                        // 24px.
                        Text(
                            text = "${shadowWidth.value.toInt()}px",
                            style = TextStyle(
                                fontSize = 14.sp,
                                fontFamily = poppinsFontFamily,
                                fontWeight = FontWeight(400),
                                color = Color(0xFFFFFFFF),
                            )
                        )
                    }
                    // The thumb sits at width minus 10 within 0..90, so a width of 30 puts it at
                    // 20. onValueChange passes the slider value in 0..90 unchanged to
                    // updateShadowWidth. The track is drawn width/10 dp tall, e.g. a width of 50
                    // gives 5 dp.
                    Slider(
                        value = shadowWidth.value - 10f,
                        onValueChange = {
                            drawViewModel.updateShadowWidth(it)
                        },
                        modifier = Modifier
                            .fillMaxWidth(),
                        valueRange = 0f..90f,
                        colors = SliderDefaults.colors(
                            thumbColor = Color.Green,
                            activeTrackColor = Color.Blue,
                            inactiveTrackColor = Color.White.copy(alpha = 0.2f)
                        ),
                        thumb = {
                            Box(
                                modifier = Modifier
                                    .size(20.dp)
                                    .background(Color.White, CircleShape)
                            )
                        },
                        track = { sliderState ->
                            SliderDefaults.Track(
                                sliderState = sliderState,
                                modifier = Modifier.height((shadowWidth.value / 10f).dp)
                            )
                        }
                    )
                }

                // The action button refuses a second request while one is running; VIP users go
                // straight to generateRemoval, and everyone else goes through showAds, which may
                // still skip the ad when isShowAds is false.
                Button(
                    onClick = {
                        if (isRequesting) {
                            Toast.makeText(
                                SuperApplication.getInstance().applicationContext,
                                "Please wait previous request complete",
                                Toast.LENGTH_LONG
                            ).show()
                            return@Button
                        }

                        if (NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                            generateRemoval()
                        } else {
                            showAds()
                        }

                    },
                    modifier = Modifier
                        .padding(top = 24.dp, bottom = 20.dp)
                        .fillMaxWidth()
                        .height(56.dp)
                        .padding(horizontal = 20.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent
                    ),
                    shape = RoundedCornerShape(8.dp),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    // The content follows isShowAds: with ads the label reads Watch Reward and a
                    // trailing ad icon appears; without ads a leading icon and the apply_for_free
                    // string are shown.
                    val removeObjectButtonContent: @Composable () -> Unit = {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .primaryButtonBackground(),
                            contentAlignment = Alignment.Center
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                if (!isShowAds) {
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_fire_remove_object),
                                        contentDescription = "",
                                        modifier = Modifier.size(20.dp),
                                        contentScale = ContentScale.Inside
                                    )
                                }
                                Text(
                                    text = if (isShowAds) "Watch Reward" else context.getString(R.string.apply_for_free),
                                    style = TextStyle(
                                        fontSize = 16.sp,
                                        lineHeight = 20.sp,
                                        fontFamily = poppinsFontFamily,
                                        fontWeight = FontWeight(600),
                                        color = Color(0xFF000000),
                                        textAlign = TextAlign.Center,
                                    ),
                                    modifier = Modifier.padding(end = 12.dp)
                                )
                                if (isShowAds) {
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_watch_ads),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .size(23.4.dp),
                                        contentScale = ContentScale.Inside
                                    )
                                }
                            }
                        }
                    }
                    removeObjectButtonContent()
                }

                // The banner sits at the bottom of the column only while ads are enabled.
                if (isShowAds) {
                    NewChapterAdmobBanner(
                        mainTabViewModel = mainTabViewViewModel
                    )
                }
            }


            // Full-screen dim with a spinner, declared after the column in the outer Box so it is
            // drawn over all of the screen content while isRequesting is true.
            if (isRequesting) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0x99000000)), // dim overlay
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = Color(0xFF6E8BFF)
                    )
                }
            }
        }
    }


}
