/*
 * Shows a photo in a cropper with a ratio picker and sends the image, whole or cropped, for AI
 * enhancement, then opens a result screen. The Done button runs showAdsAndGenerate, which may show
 * a reward or interstitial ad first and then calls generate. With the Default ratio, generate
 * sends the whole bitmap to the view model's aiEnhancer. With any other ratio, it raises the crop
 * flag, and the cropper's onComplete passes the cropped bitmap to RemoveBackgroundHelper.generate.
 * The screen owns the pending URL, pending queue id and in-progress flag, and passes them to these
 * top-level functions so that navigation waits while an ad is on screen; attemptStartIfReady
 * completes it later.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.crop

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.dp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.success.AiEnhancerSuccessActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.crop.uriToImageBitmap
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.removebackground.NewChapterSelectRatioImageType
import com.example.aiphotoenhancer.boostart.ui.screen.resultpreview.ResultPreviewActivity
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent.NewChapterFireBaseManager
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.selletra.cropper.ImageCropper
import com.selletra.cropper.model.AspectRatio
import com.selletra.cropper.model.OutlineType
import com.selletra.cropper.model.RectCropShape
import com.selletra.cropper.settings.CropDefaults
import com.selletra.cropper.settings.CropOutlineProperty
import com.selletra.cropper.settings.CropProperties
import com.selletra.cropper.settings.CropStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AIEnhancerCropPhotoScreen(
    mainTabViewViewModel: MainTabViewViewModel,
    newChapterRecentWallpaperViewModel: NewChapterRecentWallpaperViewModel,
    uriImague: String?,
    newChapterImage: Int?
) {
    val context = LocalContext.current
    // Keyed on Unit, so this runs once when the screen enters composition and not on each
    // recomposition.
    LaunchedEffect(Unit) {
        mainTabViewViewModel.updateShowNativeCollaspe(true)
    }

    // This choice decides whether the ratio list or the grid is shown, and which branch generate
    // takes: Default sends the uncropped image, anything else crops first.
    val selectAspectRatio = remember { mutableStateOf(NewChapterSelectRatioImageType.Default) }

    // Converts 20dp to pixels at the current density, so a density of 2.0 gives 40f. It is read
    // only inside the remember block below, so later density changes never reach the crop
    // properties.
    val mHandleSizePx =
        with(LocalDensity.current) {
            20.dp.toPx()
        }

    val mStyle = remember { mutableStateOf<CropStyle>(CropDefaults.style()) }

    // Passed to ImageCropper as its crop trigger. generate sets it to true to request a crop, and
    // onComplete sets it back to false.
    val mIsCrop = remember {
        mutableStateOf(false)
    }

    // Holds a finished result while an ad still covers the screen; attemptStartIfReady reads both
    // values and clears them once it navigates.
    val pendingResultUrl = remember { mutableStateOf<String?>(null) }
    val pendingQueueId = remember { mutableStateOf<Long?>(null) }
    val coroutine = rememberCoroutineScope()

    val resources = context.resources
    val isRequesting = newChapterRecentWallpaperViewModel.isRequesting.collectAsState()
    val isShowAds = mainTabViewViewModel.isShowAds.collectAsState()

    // Remembered so the URI is decoded only once. If uriToImageBitmap returns null, the drawable
    // newChapterImage is loaded instead, or R.drawable.temp_1 when that is null too.
    val imageBitmap = remember {
        mutableStateOf(
            uriToImageBitmap(context, Uri.parse(uriImague ?: "")) ?: ImageBitmap.imageResource(
                resources,
                newChapterImage ?: R.drawable.temp_1
            )
        )
    }
    // Serves as the in-progress flag for enhancement: it shows the loading overlay and also makes
    // attemptStartIfReady hold navigation back.
    val isSettingWallpaper = remember {
        mutableStateOf(false)
    }

    // Starting properties are a rectangular outline, rotation allowed and an overlay ratio of
    // 0.95f; ratio choices later copy these and change only fixedAspectRatio and aspectRatio.
    val mProperties =
        remember {
            mutableStateOf(
                CropDefaults.properties(
                    handleSize = mHandleSizePx,
                    cropOutlineProperty = CropOutlineProperty(
                        OutlineType.Rect,
                        RectCropShape(id = 0, title = "Rect")
                    ),
                    overlayRatio = 0.95f,
                    rotatable = true
                )
            )
        }

    BackgroundView() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
        ) {
            // Back finishes the hosting Activity, so the context must be an Activity or the cast
            // throws.
            CustomTopBar(
                "Resize Photo",
                onClickBack = { (context as Activity).finish() },
                onClickDone = {
                    showAdsAndGenerate(
                        context,
                        isShowAds,
                        pendingResultUrl,
                        pendingQueueId,
                        isSettingWallpaper,
                        mainTabViewViewModel,
                        coroutine,
                        selectAspectRatio,
                        newChapterRecentWallpaperViewModel,
                        imageBitmap,
                        mIsCrop
                    )
                },
                lifecycleOwner = LocalLifecycleOwner.current,
                isShowAds = isShowAds.value
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                // The cropped bitmap replaces the displayed image, and the crop flag is lowered so
                // the same crop is not triggered again. The bitmap is then handed on with JPEG
                // format and the screen's shared pending state.
                AIEnhancerCircularImageCropper(
                    imageBitmap = imageBitmap.value,
                    contentDescription = "crop",
                    cropProperties = mProperties.value,
                    cropStyle = mStyle.value,
                    onComplete = { bitmap ->
                        imageBitmap.value = bitmap
                        mIsCrop.value = false
                        coroutine.launch {
                            RemoveBackgroundHelper.generate(bitmap, newChapterRecentWallpaperViewModel, context, pendingQueueId, pendingResultUrl, isSettingWallpaper, Bitmap.CompressFormat.JPEG)
                        }
                    },
                    isCrop = mIsCrop.value
                )
                // The grid overlay appears only after a ratio other than Default has been picked.
                if (selectAspectRatio.value != NewChapterSelectRatioImageType.Default) {
                    AspectRatioGrid()
                }
                // The overlay's onDismiss does nothing, so the user cannot close it; it goes away
                // only when isSettingWallpaper is set back to false.
                if (isSettingWallpaper.value) {
                    BackgroundSetWallpaper(
                        side = 0.5.dp,
                        onDismiss = {})
                    ProgressButtonLoading(100.dp)
                }
            }
            // Nothing on this screen sets the selection back to Default, so after the first pick
            // the list is hidden and the ratio stays as chosen.
            if (selectAspectRatio.value == NewChapterSelectRatioImageType.Default) {
                Spacer(modifier = Modifier.height(5.dp))
                RatioList(
                    modifier = Modifier.padding(horizontal = 10.dp),
                    onSelectRatio = {
                        selectAspectRatio.value = it
                        when (it) {
                            // Square locks the crop to 1:1. Any other type unlocks it, using
                            // AspectRatio(0f, 0f) with fixedAspectRatio off.
                            NewChapterSelectRatioImageType.Square -> {
                                mProperties.value = mProperties.value.copy(
                                    fixedAspectRatio = true,
                                    aspectRatio = AspectRatio(1f, 1f)
                                )
                            }

                            else -> {
                                mProperties.value = mProperties.value.copy(
                                    fixedAspectRatio = false, aspectRatio = AspectRatio(0f, 0f)
                                )
                            }
                        }
                    },
                    ratioType = selectAspectRatio.value,
                    listRatio = genListRatio()
                )
                Spacer(modifier = Modifier.height(30.dp))
            }
        }
        // Drawn after the Column inside BackgroundView, so the native ad sits on top of the screen
        // content.
        if (isShowAds.value) {
            ShowNativeCollaspable(showNativeAds = mainTabViewViewModel)
        }
    }
}

/**
 * The result URL and queue id come from the explicit arguments first, then from pending state, and
 * the function returns without effect when neither gives a URL. It navigates only when no
 * generation is running and neither ad type is showing; otherwise it stores the resolved pair so a
 * later call can finish. Example: an ad is dismissed with pendingResultUrl "u" and
 * isSettingWallpaper false, so both pending values are cleared and the result screen opens with
 * "u".
 */
internal fun attemptStartIfReady(
    context: Context,
    pendingResultUrl: MutableState<String?>,
    pendingQueueId: MutableState<Long?>,
    isSettingWallpaper: MutableState<Boolean>,
    url: String? = null,
    queueId: Long? = null
) {
    val resultUrlResolved = url ?: pendingResultUrl.value
    val queueIdResolved = queueId ?: pendingQueueId.value
    if (resultUrlResolved == null) return

    val isGenerating = isSettingWallpaper.value
    val isAdShowing = NewChapterRewardAds.isShowing() || NewChapterInterAds.isShowing

    if (!isGenerating && !isAdShowing) {
        // Clear pending and navigate to the result
        pendingResultUrl.value = null
        pendingQueueId.value = null
        // Non-VIP users go to the preview screen and VIP users go straight to the success screen.
        // Neither receives the queue id.
        if (!NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
            ResultPreviewActivity.startFromEnhance(context, resultUrlResolved)
        } else {
            AiEnhancerSuccessActivity.start(
                context,
                resultUrlResolved,
            )
        }
    } else {
        // Save pending for later (after the ad or the generation finishes)
        pendingResultUrl.value = resultUrlResolved
        pendingQueueId.value = queueIdResolved
    }
}

/**
 * Handles the Done button. With ads on it routes through the reward ad and falls back to an
 * interstitial; with ads off it calls generate at once.
 */
internal fun showAdsAndGenerate(
    context: Context,
    isShowAds: State<Boolean>,
    pendingResultUrl: MutableState<String?>,
    pendingQueueId: MutableState<Long?>,
    isSettingWallpaper: MutableState<Boolean>,
    mainTabViewViewModel: MainTabViewViewModel,
    coroutine: CoroutineScope,
    selectAspectRatio: MutableState<NewChapterSelectRatioImageType>,
    newChapterRecentWallpaperViewModel: NewChapterRecentWallpaperViewModel,
    imageBitmap: MutableState<ImageBitmap>,
    isCrop: MutableState<Boolean>,
    ) {
    if (isShowAds.value) {
        // Navigation is deferred until the ad is dismissed
        NewChapterFireBaseManager.logEvent("UserClickEnhanceReward")
        // Generation is started from onAdShow instead of after the reward, so the request runs
        // while the ad plays.
        NewChapterRewardAds.showRewardAds(context as Activity, object :
            NewChapterRewardAds.RewardCallback {
            override fun onAdShow() {
                // Start generation while ad is showing
                generate(
                    coroutine,
                    selectAspectRatio,
                    isSettingWallpaper,
                    newChapterRecentWallpaperViewModel,
                    context,
                    imageBitmap,
                    pendingResultUrl,
                    pendingQueueId,
                    isCrop
                )
            }

            override fun onAdFailedToShow() {
                NewChapterFireBaseManager.logEvent("UserClickEnhanceRewardFailed")
                // When the reward ad fails, an available interstitial is shown with
                // attemptStartIfReady as its callback, and generation starts right after
                // forceShowAds returns instead of waiting for the callback. With no interstitial
                // available, only a toast appears and nothing is generated, so the user has to
                // press Done again.
                if (NewChapterInterAds.isCanShowAds) {
                    NewChapterInterAds.forceShowAds(context as Activity, mainTabViewViewModel) {
                        attemptStartIfReady(context, pendingResultUrl, pendingQueueId, isSettingWallpaper)
                    }
                    // Proceed generation even if inter fails to show
                    generate(
                        coroutine,
                        selectAspectRatio,
                        isSettingWallpaper,
                        newChapterRecentWallpaperViewModel,
                        context,
                        imageBitmap,
                        pendingResultUrl,
                        pendingQueueId,
                        isCrop
                    )
                } else {
                    NewChapterFireBaseManager.logEvent("UserClickEnhanceInterFailed")
                    Toast.makeText(context, "Ad failed to show", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onAdDismiss() {
                // If generation already finished while the ad was up, the pending URL is waiting
                // and this call opens it. If generation is still running, the pair is stored
                // again, and onGenArtSuccess later sees no ad showing and navigates itself.
                attemptStartIfReady(context, pendingResultUrl, pendingQueueId, isSettingWallpaper)
            }

            // Left empty: dismissal, not the reward, is what allows navigation.
            override fun onEarnedReward() {

            }

        })
    } else {
        generate(
            coroutine,
            selectAspectRatio,
            isSettingWallpaper,
            newChapterRecentWallpaperViewModel,
            context,
            imageBitmap,
            pendingResultUrl,
            pendingQueueId,
            isCrop
        )
    }
}

/**
 * The in-progress flag is raised on both branches before any result exists, which shows the
 * overlay and keeps attemptStartIfReady from navigating too early.
 */
internal fun generate(
    coroutine: CoroutineScope,
    selectAspectRatio: MutableState<NewChapterSelectRatioImageType>,
    isSettingWallpaper: MutableState<Boolean>,
    newChapterRecentWallpaperViewModel: NewChapterRecentWallpaperViewModel,
    context: Context,
    imageBitmap: MutableState<ImageBitmap>,
    pendingResultUrl: MutableState<String?>,
    pendingQueueId: MutableState<Long?>,
    isCrop: MutableState<Boolean>
) {
    if (selectAspectRatio.value == NewChapterSelectRatioImageType.Default) {
        isSettingWallpaper.value = true
        coroutine.launch {
            // Both callbacks lower the in-progress flag. On success it navigates directly when no
            // ad is showing, and otherwise stores the URL and queue id for onAdDismiss or the
            // interstitial callback to pick up.
            newChapterRecentWallpaperViewModel.aiEnhancer(
                context,
                imageBitmap.value,
                onGenArtSuccess = { responseUrl, queueId ->
                    isSettingWallpaper.value = false
                    if (!NewChapterRewardAds.isShowing() && !NewChapterInterAds.isShowing) {

                        // Uses the same VIP split as attemptStartIfReady, but here the URL comes
                        // straight from the response and no pending state is cleared.
                        if (!NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                            ResultPreviewActivity.startFromEnhance(context, responseUrl)
                        } else {
                            AiEnhancerSuccessActivity.start(
                                context,
                                responseUrl,
                            )
                        }
                    } else {
                        pendingResultUrl.value = responseUrl
                        pendingQueueId.value = queueId
                    }
                },
                onLoadingError = {
                    isSettingWallpaper.value = false
                    Toast.makeText(
                        context,
                        "Enhancer Error, please try again!",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                })
        }
        return
    } else {
        // Raising isCrop makes ImageCropper crop the current image; onCropSuccess writes the result
        // back into imageBitmap, lowers isCrop and sends the cropped image. isSettingWallpaper
        // shows the loading overlay meanwhile.
        isCrop.value = true
        // On this path the flag stays raised until the crop finishes; onComplete then passes this
        // same state to RemoveBackgroundHelper.generate.
        isSettingWallpaper.value = true
    }
}

/**
 * A full-size wrapper around ImageCropper: the isCrop flag tells the library when to crop, and
 * each cropped result is passed unchanged to onComplete.
 */
@Composable
private fun AIEnhancerCircularImageCropper(
    imageBitmap: ImageBitmap,
    contentDescription: String,
    isCrop: Boolean,
    cropProperties: CropProperties,
    cropStyle: CropStyle,
    onComplete: (ImageBitmap) -> Unit

) {
    ImageCropper(
        modifier = Modifier.fillMaxSize(),
        imageBitmap = imageBitmap,
        contentDescription = contentDescription,
        cropProperties = cropProperties,
        cropStyle = cropStyle,
        crop = isCrop,
        onCropSuccess = { croppedImage ->
            onComplete(croppedImage)
        },
    )
}
