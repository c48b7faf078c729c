/*
 * Loads a picked photo into a downscaled bitmap and shows a screen where the user chooses an
 * output ratio, crops the photo and starts an art generation. The screen keeps all of its state in
 * remembered MutableState holders and passes them to the private helpers at the bottom, which
 * change them directly. The Generate button picks a path from VIP status, a remote-config flag and
 * the daily usage limit: generate directly, show a paywall sheet, play an ad and then generate, or
 * show an out-of-uses dialog. generate spends one use and either hands over the whole image or
 * asks the cropper for a crop; setting isGenerating opens the preview panel. attemptStartIfReady
 * opens the result screen only when no preview and no ad are on screen, and otherwise holds the
 * result in the pending states.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.crop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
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
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.SuperApplication
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterAdmobBanner
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.common.OutOfTurnDialog
import com.example.aiphotoenhancer.boostart.ui.common.customview.BottomSheetPaywall
import com.example.aiphotoenhancer.boostart.ui.paywall.PaywallActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.DailyFeatureUsageManager
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart.AIPhotoGenArtActivity
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.removebackground.NewChapterSelectRatioImageType
import com.example.aiphotoenhancer.boostart.ui.screen.resultpreview.ResultPreviewActivity
import com.example.aiphotoenhancer.boostart.ui.screen.testing.NewChapterMainContent
import com.example.aiphotoenhancer.boostart.ui.theme.borderGradient
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.deviceWidth
import com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent.NewChapterFireBaseManager
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs
import com.example.aiphotoenhancer.boostart.utils.onBackPress
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.selletra.cropper.model.AspectRatio
import com.selletra.cropper.model.OutlineType
import com.selletra.cropper.model.RectCropShape
import com.selletra.cropper.settings.CropDefaults
import com.selletra.cropper.settings.CropOutlineProperty
import java.io.InputStream
import kotlin.math.min

/**
 * Returns null instead of throwing: a failed open or decode is caught below and logged, and a null
 * decode result makes the let block below skip. The caller falls back to a bundled drawable when
 * it gets null.
 */
fun uriToImageBitmap(context: Context, uri: Uri): ImageBitmap? {
    return try {
        // The stream is read once by the decoder and closed straight after; it is not reused.
        val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
        // decodeStream gives null when the data is not an image it can read, and the safe call
        // below then makes the whole function return null.
        var bitmap = BitmapFactory.decodeStream(inputStream)
        inputStream?.close()

        bitmap?.let {
            // Downscale large images to a max dimension of 1024, keeping the aspect ratio
            val maxDim = 1024f
            // The 1.0f term caps the factor so small images are never enlarged. For 4000x3000 the
            // factor is min(0.256, 0.341, 1) = 0.256, which gives 1024x768. For 800x600 the factor
            // is 1 and the size stays the same.
            val minimumScale =
                min(maxDim / bitmap.width, min(maxDim / bitmap.height, 1.0f))


            // toInt truncates, so a side can come out one pixel short of the exact scaled value.
            val reducedBitmap = bitmap.scale(
                (bitmap.width * minimumScale).toInt(),
                (bitmap.height * minimumScale).toInt()
            )

            Log.d("DKM Android", "sinus before ${bitmap.width} and ${bitmap.height}")
            Log.d("DKM Android", "sinus after ${reducedBitmap.width} and ${reducedBitmap.height}")


            // This is the value of let, and so the function's result when decoding succeeds.
            reducedBitmap.asImageBitmap()

        }
    } catch (e: Exception) {
        // The stack trace is only printed; the caller gets null and shows its fallback image.
        e.printStackTrace()
        null
    }
}


/**
 * Callers pass the source photo as url and an optional drawable id as idGenArtImg for when that
 * photo cannot be loaded. previewUrl and idGenArtModel are only passed through to ads, the paywall
 * sheet and the result screens.
 */
@SuppressLint("LocalContextGetResourceValueCall")
@Composable
fun AICropPhotoScreen(
    mainTabViewViewModel: MainTabViewViewModel,
    newChapterRecentWallpaperViewModel: NewChapterRecentWallpaperViewModel,
    url: String?,
    previewUrl: String,
    idGenArtModel: Int?,
    idGenArtImg: Int?,
    isFromResultGenArt: Boolean = false,
    onCloseBottomSheet: () -> Unit,
) {

    val context = LocalContext.current
    val resources = context.resources
    val density = LocalDensity.current
    // The cropper takes its handle size in pixels, so 20dp is converted with the current density.
    // On a 3x screen this is 60px.
    val handleSize = with(density) { 20.dp.toPx() }
    // The screen opens on Default, which shows the whole image with no crop overlay.
    val selectedRatio = remember { mutableStateOf(NewChapterSelectRatioImageType.Default) }
    // The first properties set no aspect ratio. Each tap on a ratio tile replaces this whole
    // object with one that carries the chosen ratio.
    val cropProperties = remember {
        mutableStateOf(
            CropDefaults.properties(
                handleSize = handleSize,
                cropOutlineProperty = CropOutlineProperty(OutlineType.Rect, RectCropShape(0, "Rect")),
                overlayRatio = 0.95f,
                fixedAspectRatio = true
            )
        )
    }

    val cropStyle = remember {
        mutableStateOf(CropDefaults.style())
    }
    // remember has no key, so the image is decoded once when the screen enters composition; a
    // later change to url does not reload it. If loading fails it falls back to the idGenArtImg
    // drawable, or to temp_1 when that id is null.
    val imageBitmap = remember {
        mutableStateOf(
            uriToImageBitmap(context, Uri.parse(url ?: "")) ?: ImageBitmap.imageResource(
                resources,
                idGenArtImg ?: R.drawable.temp_1
            )
        )
    }
    // Holds the image that goes into the preview: the whole image on Default, or the cropper's
    // output otherwise.
    val imageBitmapCopped = remember { mutableStateOf<ImageBitmap?>(null) }
    // Set to true by generate to ask the cropper for its result; cropComplete sets it back to
    // false.
    val isCrop = remember { mutableStateOf(false) }
    // Drives the preview panel's visibility. attemptStartIfReady also treats it as a reason to
    // keep a result pending.
    val isGenerating = remember { mutableStateOf(false) }
    val isUserCancelGenArt = remember { mutableStateOf(false) }
    val showingChangePhotoView = remember { mutableStateOf(false) }
    val showSheetPaywall = remember { mutableStateOf(false) }
    val showOutOfTurnDialog = remember { mutableStateOf(false) }
    // A result URL and queue id that arrived while the preview or an ad was still on screen, kept
    // so attemptStartIfReady can open the result screen later.
    val pendingResultUrl = remember { mutableStateOf<String?>(null) }
    val pendingQueueId = remember { mutableStateOf<Int?>(null) }
    // The Unit key makes this run once when the screen first composes, not on every recomposition.
    LaunchedEffect(Unit) {
        mainTabViewViewModel.updateShowNativeCollaspe(true)
    }

    // While the view model reports a request in progress, the Generate button shows a toast
    // instead of starting another one.
    val isRequesting by newChapterRecentWallpaperViewModel.isRequesting.collectAsState()
    val showAds = mainTabViewViewModel.isShowAds.collectAsState()
    // These two are read once and then refreshed only inside generate, right after a use is spent,
    // so the usage text stays in step with the stored count.
    val remainingUses = remember { mutableStateOf(DailyFeatureUsageManager.getRemainingUses(context)) }
    val canUseFeature = remember { mutableStateOf(DailyFeatureUsageManager.canUseFeature(context)) }
    // Read on each recomposition without being observed, so a VIP change shows up only when
    // something else causes the screen to recompose.
    val vipActive = NewChapterSharedPrefsHelper.getInstance(context).vipActive
    // A value of 0 is treated as no daily limit: the usage text is hidden and the limit checks are
    // skipped.
    val dailyLimit = RemoteConfigPrefs.maxGenArtPerDay

    BackgroundView {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxHeight()) {
                Row(
                    modifier = Modifier
                        .padding(top = topSafeArea().dp)
                        .height(36.dp)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The back arrow and the Change Photo label both call onBackPress, so changing
                    // the photo means leaving this screen.
                    Image(
                        painter = painterResource(id = R.drawable.ic_back),
                        "",
                        modifier = Modifier
                            .size(30.dp)
                            .clickable() {
                                onBackPress(context)
                            },
                        colorFilter = ColorFilter.tint(Color.Black)
                    )
                    Text(
                        text = stringResource(R.string.crop_photo),
                        modifier = Modifier.padding(start = 28.dp),
                        overflow = TextOverflow.Ellipsis,
                        style = TextStyle(
                            fontSize = 17.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = poppinsFontFamily,
                            color = Color.Black,
                        )
                    )

                    // The weight pushes the Change Photo label to the end of the row.
                    Spacer(Modifier.weight(1f))
                    Text(
                        text = stringResource(R.string.change_photo),
                        modifier = Modifier
                            .borderGradient()
                            .padding(horizontal = 14.dp, vertical = 4.dp)
                            .clickable {
                                onBackPress(context)
                            },
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = poppinsFontFamily,
                            color = Color.Black,
                            textAlign = TextAlign.Center
                        )
                    )
                }
                // The content scrolls so the ratio row, the button and the usage text stay
                // reachable on short screens under the square image area.
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                ) {


                    // Keying on the bitmap rebuilds the image area, and any state the cropper
                    // keeps inside it, whenever the bitmap state changes.
                    key(imageBitmap.value) {
                        // The box is square, as tall as the device is wide, so both the plain
                        // image and the cropper get a square area.
                        Box(
                            modifier = Modifier
                                .padding(top = 20.dp)
                                .background(color = Color(0x1Affffff))
                                .fillMaxWidth()
                                .height(deviceWidth().dp)
                        ) {
                            // Default shows the plain image scaled to fit, with no crop overlay.
                            // In that case generate uses the whole bitmap and never sets isCrop.
                            if (selectedRatio.value == NewChapterSelectRatioImageType.Default) {
                                Image(
                                    bitmap = imageBitmap.value,
                                    "siuuu",
                                    modifier = androidx.compose.ui.Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Fit
                                )
                            } else {
                                // Any other ratio shows the cropper. When generate sets isCrop,
                                // the cropper reports its result through cropComplete, which
                                // stores the crop, clears the request flag and opens the preview
                                // panel.
                                NewChapterMainContent(
                                    cropProperties = cropProperties.value,
                                    cropStyle = cropStyle.value,
                                    imageBitmap = imageBitmap.value,
                                    isCrop = isCrop.value,
                                    cropComplete = {
                                        imageBitmapCopped.value = it
                                        isCrop.value = false
                                        isGenerating.value = true
                                    }
                                )
                            }

                        }
                    }

                    Text(
                        text = stringResource(R.string.output_ratio),
                        modifier = Modifier.padding(
                            start = 20.dp,
                            top = 20.dp
                        ),
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = poppinsFontFamily,
                            color = Color(0xFF000000).copy(alpha = 0.8f),
                        )
                    )

                    // The row scrolls sideways because the tiles are fixed at 60dp wide and may
                    // not all fit.
                    Row(
                        modifier = Modifier
                            .horizontalScroll(rememberScrollState())
                            .padding(top = 20.dp),
                        horizontalArrangement = Arrangement.spacedBy(
                            20.dp
                        ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // spacedBy adds 20dp between children, so this zero-width box (and the one
                        // after the tiles) gives a 20dp margin before the first tile and after the
                        // last.
                        Box(
                            modifier = Modifier.width(0.dp)
                        )
                        // One tile per enum entry, in declaration order. The selected tile gets a
                        // blue background and white text, the others grey.
                        NewChapterSelectRatioImageType.entries.forEach { type ->
                            val isSelected = type == selectedRatio.value
                            val textColor =
                                if (isSelected) Color.White else Color(0xFF9A9A9A)
                            val backgroundColor =
                                if (isSelected) Color(0xFF6E8BFF).copy(alpha = 0.9f) else Color.Gray.copy(
                                    alpha = 0.15f
                                )
                            val width = type.width
                            val height = type.height
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(backgroundColor)
                                    .size(width = 60.dp, height = 68.dp)
                                    .clickable {


                                        // Changing the ratio changes the branch above, so the
                                        // cropper appears or goes away at once.
                                        selectedRatio.value = type
                                        // For a type whose width is 4 and height 3 the ratio is
                                        // 4/3 = 1.333. The Default branch uses the bitmap's own
                                        // ratio instead, for example 1024/768 = 1.333 for a
                                        // 1024x768 image.
                                        cropProperties.value =
                                            if (type != NewChapterSelectRatioImageType.Default) {
                                                CropDefaults.properties(
                                                    handleSize = handleSize,
                                                    cropOutlineProperty = CropOutlineProperty(OutlineType.Rect, RectCropShape(0, "Rect")),
                                                    aspectRatio = AspectRatio(type.width / type.height),
                                                    overlayRatio = 0.95f,
                                                    fixedAspectRatio = true
                                                )
                                            } else
                                                CropDefaults.properties(
                                                    handleSize = handleSize,
                                                    cropOutlineProperty = CropOutlineProperty(OutlineType.Rect, RectCropShape(0, "Rect")),
                                                    aspectRatio = AspectRatio(
                                                        imageBitmap.value.width.toFloat() / imageBitmap.value.height.toFloat()
                                                    ),
                                                    overlayRatio = 0.95f,
                                                    fixedAspectRatio = true
                                                )
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {

                                    // Non-default tiles draw a small frame with the ratio's shape
                                    // and a width:height label; Default draws an icon.
                                    if (type != NewChapterSelectRatioImageType.Default) {
                                        Box(
                                            modifier = Modifier
                                                .padding(top = 8.dp)
                                                .size(32.dp)
                                        ) {
                                            // Ratio frame: the longer side fills 32dp
                                            if (width > height) {
                                                // For a wide ratio the frame is 32dp wide and its
                                                // height is scaled down. For 16:9 that is 32/16*9 =
                                                // 18dp.
                                                Box(
                                                    modifier = Modifier
                                                        .border(2.dp, textColor, RoundedCornerShape(4.dp))
                                                        .width(32.dp)
                                                        .height((32 / width * height).dp)
                                                        .align(Alignment.Center)
                                                )
                                            } else {
                                                // Tall and square ratios take this branch. For 9:16
                                                // the frame is 18dp wide; for 1:1 it is 32x32.
                                                Box(
                                                    modifier = Modifier
                                                        .border(2.dp, textColor, RoundedCornerShape(4.dp))
                                                        .height(32.dp)
                                                        .width((32 / height * width).dp)
                                                        .align(Alignment.Center)
                                                )
                                            }
                                        }
                                        // Label
                                        Text(
                                            text = "${width.toInt()}:${height.toInt()}",
                                            modifier = Modifier.padding(top = 2.dp),
                                            style = TextStyle(
                                                fontSize = 16.sp,
                                                fontWeight = FontWeight(400),
                                                fontFamily = poppinsFontFamily,
                                                color = textColor,
                                                textAlign = TextAlign.Center
                                            )
                                        )
                                    } else {
                                        Box(
                                            modifier = Modifier
                                                .padding(top = 8.dp)
                                                .size(32.dp)
                                        ) {
                                            Image(
                                                painter = painterResource(id = R.drawable.ratio_default),
                                                "",
                                                modifier = Modifier
                                                    .size(32.dp)
                                                    .align(Alignment.Center),
                                                colorFilter = ColorFilter.tint(textColor)
                                            )
                                        }
                                        Text(
                                            text = "Default",
                                            modifier = Modifier.padding(top = 2.dp),
                                            style = TextStyle(
                                                fontSize = 14.sp,
                                                fontWeight = FontWeight(400),
                                                fontFamily = poppinsFontFamily,
                                                color = textColor,
                                                textAlign = TextAlign.Center
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        Box(
                            modifier = Modifier.width(0.dp)
                        )
                    }




                    // Generate button
                    Button(
                        onClick = {
                            if (isRequesting) {
                                // The toast uses the application context, and the early return
                                // below means no use is spent and no ad is shown.
                                Toast.makeText(
                                    SuperApplication.Companion.getInstance()
                                        .getApplicationContext(),
                                    context.getString(R.string.please_wait_previous_request_complete),
                                    Toast.LENGTH_LONG
                                ).show()
                                return@Button
                            }


                            if (vipActive) {
                                // VIP users skip the paywall, ads and the daily limit check, but
                                // generate still records a use.
                                generate(
                                    context,
                                    remainingUses,
                                    canUseFeature,
                                    selectedRatio,
                                    imageBitmap,
                                    imageBitmapCopped,
                                    isGenerating,
                                    isUserCancelGenArt,
                                    isCrop
                                )
                            } else {
                                // When this remote flag is on, non-VIP users always get the bottom
                                // sheet first. The sheet's free-with-ads option does its own limit
                                // check.
                                if (RemoteConfigPrefs.showBottomSheetPaywallNew) {
                                    showSheetPaywall.value = true
                                } else {
                                    // A daily limit of 0 lets every non-VIP tap through; otherwise
                                    // the user needs uses left today.
                                    if (dailyLimit == 0 || canUseFeature.value) {
                                        showAdsAndGenerate(
                                            context = context,
                                            showAds = showAds,
                                            idGenArt = idGenArtModel,
                                            previewUrl = previewUrl,
                                            pendingResultUrl = pendingResultUrl,
                                            pendingQueueId = pendingQueueId,
                                            isGenerating = isGenerating,
                                            model = mainTabViewViewModel,
                                            remainingUses = remainingUses,
                                            canUseFeature = canUseFeature,
                                            selectAspectRatio = selectedRatio,
                                            imageBitmap = imageBitmap,
                                            imageBitmapCopped = imageBitmapCopped,
                                            isUserCancelGenArt = isUserCancelGenArt,
                                            isCrop = isCrop
                                        )
                                    } else {
                                        // Out of uses: nothing is generated and no ad is shown,
                                        // only the dialog.
                                        showOutOfTurnDialog.value = true
                                    }
                                }
                            }


                        },
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .fillMaxWidth()
                            .height(
                                60.dp
                            )
                            .padding(
                                horizontal = 20.dp
                            ),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                        contentPadding = PaddingValues(0.dp)) {
                        Text(
                            text = if (showAds.value) "Generate" else "Generate",
                            style = TextStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight(600),
                                color = Color.White
                            )
                        )
                    }

                    // Hidden for VIP users and when the limit is 0. With 2 uses left of 3 it reads
                    // "You have 2/3 uses left today."
                    if (!vipActive && dailyLimit != 0) {
                        Text(
                            text = if (canUseFeature.value) {
                                "You have ${remainingUses.value}/$dailyLimit uses left today."
                            } else {
                                "You have 0/$dailyLimit uses left today. Please try again tomorrow."
                            },
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(top = 16.dp)
                                .then(
                                    if (!canUseFeature.value) Modifier.padding(horizontal = 20.dp) else Modifier
                                ),
                            style = TextStyle(
                                fontSize = 12.sp,
                                fontWeight = FontWeight(400),
                                fontFamily = poppinsFontFamily,
                                color = Color(0xFF000000),
                                textAlign = TextAlign.Center
                            )
                        )
                    }

                    // Extra scroll space at the end so the bottom-aligned banner drawn over this
                    // column does not cover the last text.
                    Spacer(modifier = Modifier.height(100.dp))
                }
            }

            // ADS
            if (showAds.value) {
                // The banner is drawn in the outer Box on top of the scrolling column, aligned to
                // the bottom.
                NewChapterAdmobBanner(modifier = Modifier.align(Alignment.BottomCenter), mainTabViewViewModel)
            }




            // Preview
            AnimatedVisibility(
                visible = isGenerating.value,
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = fadeIn(tween(300)) + slideInVertically { it },
                exit = fadeOut(tween(300)) + slideOutVertically { it },
                content = AICropGenerateContent(imageBitmapCopped, idGenArtModel, mainTabViewViewModel, newChapterRecentWallpaperViewModel,
                    isFromResultGenArt, context, previewUrl, isGenerating, isUserCancelGenArt, pendingResultUrl, pendingQueueId)
            )

            // CHANGE PHOTO VIEW
            AnimatedVisibility(
                visible = showingChangePhotoView.value,
                enter = fadeIn(tween(300)) + slideInVertically { it },
                exit = fadeOut(tween(300)) + slideOutVertically { it }
            ) {
                Box(modifier = Modifier.fillMaxSize()) {
                    Text(
                        text = stringResource(R.string.change_photo),
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight(500),
                            color = Color.Black,
                        )
                    )
                }
            }

            // Going premium from this dialog closes it before starting the paywall, so it is not
            // still showing when the user returns.
            if (showOutOfTurnDialog.value) {
                OutOfTurnDialog(
                    onDismiss = { showOutOfTurnDialog.value = false },
                    onGoPremium = {
                        showOutOfTurnDialog.value = false
                        PaywallActivity.start(
                            context,
                            from = "AiCropPhoto"
                        )
                    },
                    viewModel = mainTabViewViewModel,
                )
            }


            // The sheet is always composed, and isVisible decides whether it shows. Every path
            // except Get Premium sets showSheetPaywall back to false.
            BottomSheetPaywall(
                "Gen Art",
                onClose = {
                    showSheetPaywall.value = false
                    if (RemoteConfigPrefs.showNativeCollapseOnBottomSheetClose) {
                        // The caller's onCloseBottomSheet runs only when the remote flag asks for
                        // it. The sheet is hidden either way.
                        onCloseBottomSheet.invoke()
                    }
                },
                onUnlockFreeWithAds = {
                    if (dailyLimit != 0 && !canUseFeature.value) {
                        // This repeats the button's limit check, which the sheet path skipped.
                        // With no uses left the user gets the dialog, and the sheet closes as
                        // well.
                        showOutOfTurnDialog.value = true
                    } else {
                        showAdsAndGenerate(
                            context = context,
                            showAds = showAds,
                            idGenArt = idGenArtModel,
                            previewUrl = previewUrl,
                            pendingResultUrl = pendingResultUrl,
                            pendingQueueId = pendingQueueId,
                            isGenerating = isGenerating,
                            model = mainTabViewViewModel,
                            remainingUses = remainingUses,
                            canUseFeature = canUseFeature,
                            selectAspectRatio = selectedRatio,
                            imageBitmap = imageBitmap,
                            imageBitmapCopped = imageBitmapCopped,
                            isUserCancelGenArt = isUserCancelGenArt,
                            isCrop = isCrop
                        )
                    }
                    showSheetPaywall.value = false
                },
                onGetPremium = {
                    NewChapterFireBaseManager.logEvent("UserClickGenArtPaywall")
                    PaywallActivity.start(
                        context,
                        from = "AiCropPhotoScreen",
                        showInterType = RemoteConfigPrefs.showInterPaywallTypeBottom
                    )
                },
                isVisible = showSheetPaywall.value,
                mainTabViewViewModel = mainTabViewViewModel,
                image = previewUrl
            )
        }
    }

}

/**
 * Spends one daily use and then starts the handover to the preview. The use is recorded before any
 * crop exists, so it is spent even if no preview follows.
 */
private fun generate(
    context: Context,
    remainingUses: MutableState<Int>,
    canUseFeature: MutableState<Boolean>,
    selectAspectRatio: MutableState<NewChapterSelectRatioImageType>,
    imageBitmap: MutableState<ImageBitmap>,
    imageBitmapCopped: MutableState<ImageBitmap?>,
    isGenerating: MutableState<Boolean>,
    isUserCancelGenArt: MutableState<Boolean>,
    isCrop: MutableState<Boolean>
) {
    // Incrementing first and then reading back makes the usage text and the later canUseFeature
    // checks reflect this use. For example, 3 left before the call gives 2 after it.
    DailyFeatureUsageManager.incrementUsage(context)
    remainingUses.value = DailyFeatureUsageManager.getRemainingUses(context)
    canUseFeature.value = DailyFeatureUsageManager.canUseFeature(context)
    // On Default the whole loaded bitmap is the input, so the preview opens at once. Other ratios
    // need the cropper, and cropComplete in the screen sets isGenerating when the crop arrives.
    if (selectAspectRatio.value == NewChapterSelectRatioImageType.Default) {
        imageBitmapCopped.value = imageBitmap.value
        isGenerating.value = true
        isUserCancelGenArt.value =
            false
    } else {
        // This is picked up by the cropper through its isCrop parameter on the next recomposition.
        isCrop.value =
            true
        isUserCancelGenArt.value =
            false
    }
}

/**
 * Opens the result screen for a finished generation, or stores the result to try again later.
 * Callers in this file pass no overrides, so from here it only replays a stored pending result.
 */
private fun attemptStartIfReady(
    context: Context,
    idGenArt: Int?,
    previewUrl: String,
    pendingResultUrl: MutableState<String?>,
    pendingQueueId: MutableState<Int?>,
    isGenerating: MutableState<Boolean>,
    resultUrlOverride: String? = null,
    queueIdOverride: Int? = null
) {
    // Override values win over stored ones. A null queue id is allowed and becomes -1 below, but a
    // null URL means nothing to open.
    val resultUrl = resultUrlOverride ?: pendingResultUrl.value
    val queueId = queueIdOverride ?: pendingQueueId.value
    // With no override and nothing pending there is nothing to do, and the pending states are not
    // touched.
    if (resultUrl == null) return
    // Keep the result pending while a generation or an ad is still on screen
    if (isGenerating.value || NewChapterRewardAds.isShowing() || NewChapterInterAds.isShowing) {
        // The values are written back so a later call, for example once the preview closes or the
        // ad is dismissed, can still find them.
        pendingResultUrl.value = resultUrl
        pendingQueueId.value = queueId
        return
    }

    // Clearing the pending values before starting the activity means the same result cannot open a
    // second screen.
    pendingResultUrl.value = null
    pendingQueueId.value = null
    // VIP status is read again here instead of being passed in, so the check uses the value stored
    // when the result is opened.
    val vipActive = NewChapterSharedPrefsHelper.getInstance(context).vipActive
    if (vipActive) {
        // VIP users go to the generation screen. Missing ids are passed as -1.
        AIPhotoGenArtActivity.start(context, resultUrl, idGenArt ?: -1, queueId ?: -1)
    } else {
        // Other users go to the preview result screen, which also gets previewUrl.
        ResultPreviewActivity.start(context, resultUrl, idGenArt ?: -1, previewUrl, queueId ?: -1)
    }
}

/**
 * Puts an ad in front of generate when ads are on. context must be an Activity, since it is cast
 * to one for the reward ad and for the interstitial fallback.
 */
private fun showAdsAndGenerate(
    context: Context,
    showAds: State<Boolean>,
    idGenArt: Int?,
    previewUrl: String,
    pendingResultUrl: MutableState<String?>,
    pendingQueueId: MutableState<Int?>,
    isGenerating: MutableState<Boolean>,
    model: MainTabViewViewModel,
    remainingUses: MutableState<Int>,
    canUseFeature: MutableState<Boolean>,
    selectAspectRatio: MutableState<NewChapterSelectRatioImageType>,
    imageBitmap: MutableState<ImageBitmap>,
    imageBitmapCopped: MutableState<ImageBitmap?>,
    isUserCancelGenArt: MutableState<Boolean>,
    isCrop: MutableState<Boolean>
) {
    // Without ads, generate runs at once with no ad and no extra event logged.
    if (showAds.value) {
        NewChapterFireBaseManager.logEvent("UserClickGenArtReward")
        // Generation is tied to the ad's callbacks, not to this call returning: it starts when the
        // ad shows, or through the fallback if the reward ad cannot show.
        NewChapterRewardAds.showRewardAds(
            context as Activity,
            object : NewChapterRewardAds.RewardCallback {
                // By the time of dismissal generate has usually set isGenerating, so
                // attemptStartIfReady keeps any result pending until the preview has closed.
                override fun onAdDismiss() {
                    attemptStartIfReady(
                        context,
                        idGenArt,
                        previewUrl,
                        pendingResultUrl,
                        pendingQueueId,
                        isGenerating
                    )
                }

                // If the reward ad cannot show, an interstitial is tried instead. If neither can
                // show, the user only sees a toast and no use is spent.
                override fun onAdFailedToShow() {
                    NewChapterFireBaseManager.logEvent("UserClickGenArtRewardFailed")
                    if (NewChapterInterAds.isCanShowAds) {
                        // The trailing lambda runs attemptStartIfReady for any pending result once
                        // the interstitial flow completes.
                        NewChapterInterAds.forceShowAds(
                            context as Activity,
                            model,
                        ) {

                            // The same retry as in onAdDismiss, so a result held back while the
                            // interstitial was showing can be opened.
                            attemptStartIfReady(
                                context,
                                idGenArt,
                                previewUrl,
                                pendingResultUrl,
                                pendingQueueId,
                                isGenerating
                            )
                        }
                        // generate runs right after the interstitial is requested, without waiting
                        // for it to finish, in the same way the reward path starts on onAdShow.
                        generate(
                            context,
                            remainingUses,
                            canUseFeature,
                            selectAspectRatio,
                            imageBitmap,
                            imageBitmapCopped,
                            isGenerating,
                            isUserCancelGenArt,
                            isCrop
                        )
                    } else {
                        // Only logs and shows a short toast; the button can be pressed again.
                        NewChapterFireBaseManager.logEvent("UserClickGenArtInterFailed")
                        Toast.makeText(
                            context,
                            "Ad failed to show",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }

                // Starting the generation while the ad plays means the crop and preview are ready
                // behind it, and the use is spent as soon as the ad appears.
                override fun onAdShow() {
                    generate(
                        context,
                        remainingUses,
                        canUseFeature,
                        selectAspectRatio,
                        imageBitmap,
                        imageBitmapCopped,
                        isGenerating,
                        isUserCancelGenArt,
                        isCrop
                    )
                }

                // Nothing depends on the reward callback; generation is already under way from
                // onAdShow.
                override fun onEarnedReward() {}
            })
    } else {
        // This is the ads-off path for non-VIP users who got past the limit check; it spends a use
        // without any ad.
        generate(
            context,
            remainingUses,
            canUseFeature,
            selectAspectRatio,
            imageBitmap,
            imageBitmapCopped,
            isGenerating,
            isUserCancelGenArt,
            isCrop
        )
    }
}
