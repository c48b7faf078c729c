/*
 * Runs the remove-background crop screen. The composable builds remembered state (crop settings,
 * source bitmap, generation flags and a pending result) and hands it to
 * RemoveBackgroundCropPhotoScreenLambda. On generate, showAdsAndGenerate may show a reward ad,
 * falling back to an interstitial, and calls generate, which either starts background removal in a
 * coroutine or switches to crop mode. Generation and ads run at the same time, so a result that
 * arrives while an ad is on screen is parked in pendingResultUrl and pendingQueueId. Later,
 * attemptStartIfReady, called from ad-close callbacks, opens the success activity once generation
 * is done and no ad is showing.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removebackground

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.dp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.crop.uriToImageBitmap
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.removebackground.activity.RemoveBackgroundSuccessActivity
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent.NewChapterFireBaseManager
import com.selletra.cropper.model.OutlineType
import com.selletra.cropper.model.RectCropShape
import com.selletra.cropper.settings.CropDefaults
import com.selletra.cropper.settings.CropOutlineProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun RemoveBackgroundCropPhotoScreen(
    mainTabViewViewModel: MainTabViewViewModel,
    newChapterRecentWallpaperViewModel: NewChapterRecentWallpaperViewModel,
    originImage: String?,
    newChapterImageDrawable: Int?
) {
    val context = LocalContext.current

    // Keyed on Unit, this effect runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        mainTabViewViewModel.updateShowNativeCollaspe(true)
    }

    val newChapterSelectedRatio =
        remember { mutableStateOf(NewChapterSelectRatioImageType.Default) }

    val density = LocalDensity.current
    // Converts the 20 dp handle size to pixels for the current density, so a 3.0 density gives 60
    // px; the result becomes handleSize in cropProperties.
    val rectPadding = with(density) { 20.dp.toPx() }

    val cropStyle = remember { mutableStateOf(CropDefaults.style()) }
    val isCrop = remember { mutableStateOf(false) }
    // Progress bar state for generate operations
    val isGenerating = remember { mutableStateOf(false) }
    val showLoading = remember { mutableStateOf(false) }
    val showCropOverlay = remember { mutableStateOf(false) }
    // Track pending success navigation triggered from ad callbacks while still generating/loading
    val pendingResultUrl = remember { mutableStateOf<String?>(null) }
    val pendingQueueId = remember { mutableStateOf<Long?>(null) }

    val scope = rememberCoroutineScope()
    val resources = LocalContext.current.resources

    val isRequesting = newChapterRecentWallpaperViewModel.isRequesting.collectAsState()

    val showRewardAds = mainTabViewViewModel.isShowAds.collectAsState()

    // Remembered without keys, so the bitmap is built on first composition only. If
    // uriToImageBitmap returns null, it falls back to the newChapterImageDrawable resource, or to
    // R.drawable.temp_1 when that is null too.
    val imageBitmap = remember {
        mutableStateOf(
            uriToImageBitmap(context, Uri.parse(originImage ?: "")) ?: ImageBitmap.imageResource(resources, newChapterImageDrawable ?: R.drawable.temp_1)
        )
    }

    // Uses a rectangular outline, a 0.95 overlay ratio, rotation and handles sized from
    // rectPadding. Being remembered, it keeps the pixel size computed at first composition.
    val cropProperties = remember {
        mutableStateOf(
            CropDefaults.properties(
                cropOutlineProperty = CropOutlineProperty(
                    OutlineType.Rect,
                    RectCropShape(0, "Rect")
                ),
                overlayRatio = 0.95f,
                handleSize = rectPadding,
                rotatable = true
            )
        )
    }


    BackgroundView {
        // Every holder is passed as State or MutableState, so the returned composable lambda and
        // the helpers below read and write the same values; the lambda is invoked right away
        // inside BackgroundView.
        RemoveBackgroundCropPhotoScreenLambda(
            mainTabViewViewModel,
            context,
            isRequesting,
            scope,
            newChapterRecentWallpaperViewModel,
            showRewardAds,
            imageBitmap,
            newChapterSelectedRatio,
            cropProperties,
            cropStyle,
            isCrop,
            isGenerating,
            pendingResultUrl,
            pendingQueueId,
            rectPadding,
            showLoading,
            showCropOverlay,
            resources
        )()
    }
}

// Function to start success activity when both generation and ad are done
internal fun attemptStartIfReady(
    context: Context,
    pendingResultUrl: MutableState<String?>,
    pendingQueueId: MutableState<Long?>,
    isGenerating: MutableState<Boolean>,
    sourceUrl: String? = null,
    queueId: Long? = null
) {
    // Explicit arguments win over stored ones. The callers here pass none, so after an ad closes,
    // urlToStart is whatever generate parked earlier.
    val urlToStart = sourceUrl ?: pendingResultUrl.value
    val idToStart = queueId ?: pendingQueueId.value
    // With no result yet, it returns without touching any state; the later success callback
    // handles navigation itself.
    if (urlToStart == null) return

    // Don't start the success screen while any ad is showing
    if (isGenerating.value || NewChapterRewardAds.isShowing() || NewChapterInterAds.isShowing) {
        // still busy -> persist pending and return
        pendingResultUrl.value = urlToStart
        // Keeping the values lets the next ad-close callback retry the start.
        pendingQueueId.value = idToStart
        return
    }

    // clear pending flags
    pendingResultUrl.value = null
    pendingQueueId.value = null

    // The pending values were cleared first, so a second callback, such as a dismiss after an
    // interstitial, finds null at the early return and cannot open the activity twice.
    RemoveBackgroundSuccessActivity.start(context, urlToStart)
}

internal fun generate(
    scope: CoroutineScope,
    newChapterSelectedRatio: MutableState<NewChapterSelectRatioImageType>,
    isGenerating: MutableState<Boolean>,
    newChapterRecentWallpaperViewModel: NewChapterRecentWallpaperViewModel,
    context: Context,
    imageBitmap: MutableState<ImageBitmap>,
    pendingResultUrl: MutableState<String?>,
    pendingQueueId: MutableState<Long?>,
    isCrop: MutableState<Boolean>
) {
    // Only the Default ratio calls removeBackground here. Any other ratio just sets isCrop and
    // isGenerating, with no request from this function.
    if (newChapterSelectedRatio.value == NewChapterSelectRatioImageType.Default) {
        // Set before launching, so an ad closing mid-request makes attemptStartIfReady park the
        // result instead of navigating.
        isGenerating.value = true
        scope.launch {
            // On success, isGenerating is cleared before the ad check, so a later
            // attemptStartIfReady is not blocked. On error, only the flag is reset and a toast
            // shown, and the pending values stay as they were.
            newChapterRecentWallpaperViewModel.removeBackground(
                context,
                imageBitmap.value,
                onGenArtSuccess = { wallpaper, queueId ->
                    isGenerating.value = false
                    val anyAdShowing = NewChapterRewardAds.isShowing() || NewChapterInterAds.isShowing
                    if (!anyAdShowing) {
                        // Hệ hiện tại đã xong, không còn ad -> mở ngay
                        RemoveBackgroundSuccessActivity.start(context, wallpaper)
                    } else {
                        // Có ad -> lưu đích, chờ hệ hiện tại đóng ad rồi sẽ mở
                        pendingResultUrl.value = wallpaper
                        pendingQueueId.value = queueId
                    }
                },
                onLoadingError = {
                    isGenerating.value = false
                    Toast.makeText(
                        context,
                        "Remove Background Error, please try again!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            )
        }
    } else {
        // isGenerating stays true in this branch, so attemptStartIfReady keeps parking any pending
        // URL rather than starting the activity.
        isCrop.value = true
        isGenerating.value = true
    }
}

internal fun showAdsAndGenerate(
    context: Context,
    showRewardAds: State<Boolean>,
    pendingResultUrl: MutableState<String?>,
    pendingQueueId: MutableState<Long?>,
    isGenerating: MutableState<Boolean>,
    mainTabViewViewModel: MainTabViewViewModel,
    scope: CoroutineScope,
    newChapterSelectedRatio: MutableState<NewChapterSelectRatioImageType>,
    newChapterRecentWallpaperViewModel: NewChapterRecentWallpaperViewModel,
    imageBitmap: MutableState<ImageBitmap>,
    isCrop: MutableState<Boolean>
) {
    // The ad setting is read once, when the user triggers generation.
    if (showRewardAds.value) {
        // The cast requires context to be an Activity, or it throws ClassCastException.
        NewChapterRewardAds.showRewardAds(context as Activity, object : NewChapterRewardAds.RewardCallback {
            // Generation may still be running here; in that case attemptStartIfReady stores the
            // result and the success callback in generate opens the screen later.
            override fun onAdDismiss() {
                // Ad closed -> now try to start if ready
                attemptStartIfReady(context, pendingResultUrl, pendingQueueId, isGenerating)
            }

            // When the reward ad cannot show, an interstitial is forced if one is available.
            // generate runs right after, so the interstitial's close callback can pick up the
            // parked result.
            override fun onAdFailedToShow() {
                NewChapterFireBaseManager.logEvent("UserClickRmBgRewardFailed")
                if (NewChapterInterAds.isCanShowAds) {
                    // If interstitial can show, show it then attempt start after it closes
                    NewChapterInterAds.forceShowAds(context as Activity, mainTabViewViewModel) {
                        // interstitial closed -> safe to attempt start
                        attemptStartIfReady(context, pendingResultUrl, pendingQueueId, isGenerating)
                    }
                    // Also fire generate now so that it completes concurrently
                    generate(scope, newChapterSelectedRatio, isGenerating, newChapterRecentWallpaperViewModel, context, imageBitmap, pendingResultUrl, pendingQueueId, isCrop)
                } else {
                    // With neither ad available, it only logs and shows a toast; generate is not
                    // called on this path.
                    NewChapterFireBaseManager.logEvent("UserClickRmBgInterFailed")
                    Toast.makeText(context, "Ad failed to show", Toast.LENGTH_SHORT).show()
                }
            }

            // Starting generation as the ad appears makes the success callback see an ad showing
            // and park the URL for onAdDismiss.
            override fun onAdShow() {
                // Ad is showing; start generation in parallel
                generate(scope, newChapterSelectedRatio, isGenerating, newChapterRecentWallpaperViewModel, context, imageBitmap, pendingResultUrl, pendingQueueId, isCrop)
            }

            // Earning the reward starts nothing; only ad close or generation success leads to the
            // success screen.
            override fun onEarnedReward() {
                // Không làm gì ở đây. KHÔNG mở màn tại đây.
            }
        })
    } else {
        // No reward ads; just generate
        generate(scope, newChapterSelectedRatio, isGenerating, newChapterRecentWallpaperViewModel, context, imageBitmap, pendingResultUrl, pendingQueueId, isCrop)
    }
}
