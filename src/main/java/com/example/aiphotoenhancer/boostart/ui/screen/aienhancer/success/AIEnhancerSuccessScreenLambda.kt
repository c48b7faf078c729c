/*
 * Draws the result screen after a photo enhancement and wires its buttons to navigation, ads and
 * downloading. All inputs come in through the constructor. invoke() emits a column with a top bar,
 * a before/after comparison sized from the bitmap's aspect ratio, and action buttons. Below them
 * it shows either a native ad or a fixed spacer. After the column it emits a fading dim layer, a
 * springy download popup and a progress spinner. The two caller-owned MutableStates,
 * showDialogDownload and isDownloading, drive those overlays. handleDownload decides, from the VIP
 * flag and the ads flag, whether a click opens the popup or starts the download at once.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.success

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.HomeActivity
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeTempInAppLanguageView
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterCategoryAIPhotoResponseData
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart.AIPhotoGenArtActivity
import com.example.aiphotoenhancer.boostart.ui.screen.rooteditor.AiToolsSelectPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.testing.BeforeAfterImageSliderUrl
import com.example.aiphotoenhancer.boostart.ui.theme.borderGradient
import com.example.aiphotoenhancer.boostart.ui.theme.primaryButtonBackground
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.SetupNativeInAppModel
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import kotlinx.coroutines.CoroutineScope
import kotlin.math.abs

/**
 * Holds the screen's inputs so that invoke() can be called without parameters. Only isDownloading
 * and showDialogDownload are mutable; the caller owns them and they are also passed on to the
 * download helpers. widthBitmap and heightBitmap are used only to derive the comparison's aspect
 * ratio.
 */
class AIEnhancerSuccessScreenLambda(
    private val context: Context,
    private val widthBitmap: Float,
    private val heightBitmap: Float,
    private val bitmapRecent: ImageBitmap?,
    private val urlResult: String,
    private val coroutineScope: CoroutineScope,
    private val isShowAds: State<Boolean>,
    private val categoryModels: State<List<NewChapterCategoryAIPhotoResponseData>>,
    private val isDownloading: MutableState<Boolean>,
    private val showDialogDownload: MutableState<Boolean>,
    private val isShowNativeAds: State<Boolean>,
    private val setupNativeInApp: State<SetupNativeInAppModel>,
) {
    /**
     * Being an operator, an instance is called like a function,
     * AIEnhancerSuccessScreenLambda(...)(), from inside a composition. It emits four siblings in
     * order: the main column, the fading layer, the popup box and, conditionally, the spinner box.
     * The caller's layout decides how they stack.
     */
    @Composable
    operator fun invoke() {
    // The top padding comes from topSafeArea(), converted to dp, so the bar starts below the
    // status area.
    Column(
        modifier = Modifier
            .padding(
                top = topSafeArea().dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Back sits at the left and Home at the right; the weighted spacer between them pushes
        // Home to the far edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back button
            IconButton(
                onClick = {
                    (context as Activity).onBackPressed()
                }
            ) {
                // The onClick above casts context to Activity, so this screen must be hosted with
                // an Activity context or the cast throws on click.
                Icon(
                    painter = painterResource(R.drawable.ic_back),
                    contentDescription = "Back",
                    modifier = Modifier
                        .size(28.dp),
                    tint = Color.Black
                )
            }

            // A weight of 1f takes all the width left over after the two icon buttons.
            Spacer(modifier = Modifier.weight(1f))

            // Home button
            IconButton(
                onClick = {
                    NewChapterInterAds.showAds(context as Activity) {
                        // Navigation happens only inside the callback, so Home is reached only
                        // when NewChapterInterAds invokes it after its ad step.
                        HomeActivity.startAndClearTask(context)
                    }
                }
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_enhance_home_tab),
                    contentDescription = "Home",
                    modifier = Modifier
                        .size(28.dp),
                    tint = Color.Black
                )
            }
        }

        // Result section
        Column(
            modifier = Modifier
            ,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Info label
            Text(
                text = stringResource(R.string.enhance_successfully),
                modifier = Modifier
                    .padding(bottom = 12.dp),
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = poppinsFontFamily,
                    textAlign = TextAlign.Center
                )
            )

            // weight(1f) gives this box whatever height remains after the label, the buttons and
            // the ad or spacer area, so the comparison shrinks or grows with that space.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .weight(1f)
                    .background(
                        Color(0x1AFFFFFF)
                    )
            ) {
                // Landscape images (width greater than height) fill the width; square and portrait
                // ones fill the height. Either way aspectRatio(width / height) sizes the other
                // side. For example, 1200 by 800 gives 1.5, so a 300dp-wide slider is 200dp tall.
                if (widthBitmap > heightBitmap) {
                    // Compares the original bitmap, converted to an Android Bitmap when present,
                    // against the enhanced image at urlResult.
                    BeforeAfterImageSliderUrl(
                        beforeBitmap = bitmapRecent?.asAndroidBitmap(),
                        urlResult = urlResult,
                        cornerRadius = 16.dp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(widthBitmap / heightBitmap)
                            .border(
                                width = 1.dp,
                                brush = Brush.linearGradient(
                                    colors = listOf(
                                        Color.White.copy(alpha = 0.9f),   // trên trái mạnh
                                        Color.White.copy(alpha = 0.2f),   // giữa mờ
                                        Color.White                       // dưới phải mạnh
                                    )
                                ),
                                shape = RoundedCornerShape(16.dp)
                            )
                    )
                } else {
                    // Same slider, but bounded by the available height. A 800 by 1200 source gives
                    // a ratio of about 0.667, so 300dp of height yields a 200dp width.
                    BeforeAfterImageSliderUrl(
                        beforeBitmap = bitmapRecent?.asAndroidBitmap(),
                        urlResult = urlResult,
                        cornerRadius = 16.dp,
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(widthBitmap / heightBitmap)
                            .border(
                                width = 1.dp,
                                brush = Brush.linearGradient(
                                    colors = listOf(
                                        Color.White.copy(alpha = 0.9f),   // trên trái mạnh
                                        Color.White.copy(alpha = 0.2f),   // giữa mờ
                                        Color.White                       // dưới phải mạnh
                                    )
                                ),
                                shape = RoundedCornerShape(16.dp)
                            )
                    )
                }
                // Watermark overlay
            if (!NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
            // Drawn after the slider inside the same Box, so it sits on top of the image, anchored
            // bottom-center with 16dp clearance. The VIP flag is read from shared prefs during
            // composition.
            Image(
                painter = painterResource(R.drawable.water_mark_new),
                contentDescription = "",
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .align(Alignment.BottomCenter)
            )
            }
            }

            // Try another photo button
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .padding(top = 12.dp)
                    .clip(RoundedCornerShape(120.dp))
                    .primaryButtonBackground()
                    .padding(12.dp)
                    .clickable {
                        // CLEAR_TOP with SINGLE_TOP means that if AiToolsSelectPhotoActivity is
                        // already in the task, the activities above it are finished and the
                        // existing instance gets onNewIntent instead of a new copy being created.
                        val intent = Intent(context, AiToolsSelectPhotoActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                        // The intent is built first and started only in the callback, so the
                        // navigation waits on forceShowAds just as Home waits on showAds.
                        NewChapterInterAds.forceShowAds(context as Activity) {
                            context.startActivity(intent)
                        }
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                    // Icon and label are centered together in the pill, separated by a 6dp spacer.
                    Icon(
                        painter = painterResource(R.drawable.ic_photo_enhance_success),
                        contentDescription = "Download",
                        modifier = Modifier
                            .size(20.dp),
                        tint = Color.White
                    )
                // Fixed gap between the icon and the text.
                Spacer(modifier = Modifier.width(6.dp))
                    // Label text comes from string resources, unlike the hardcoded "AI Transform"
                    // label further down.
                    Text(
                        text = stringResource(R.string.try_another_photo),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500
                    )
            }

            // Holds two pills of equal weight, Download and AI Transform, that split the width
            // evenly after the 12dp gap between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .padding(top = 24.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Download button
                Row(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(120.dp))
                            .borderGradient(120.dp)
                            .padding(12.dp)
                            .clickable {
                                // Passes the shared states so that handleDownload can either open
                                // the popup or start downloading.
                                handleDownload(context, coroutineScope, urlResult, isDownloading, showDialogDownload, isShowAds)
                            }
                        ,
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                )
                {
                        // Blue icon tinted to match the pill's text colour.
                        Icon(
                            painter = painterResource(R.drawable.ic_download),
                            contentDescription = "Download",
                            modifier = Modifier.size(20.dp),
                            tint = Color(0xFF58A6FF)
                        )
                        // Same 6dp icon-to-text gap as the other buttons.
                        Spacer(modifier = Modifier.width(6.dp))
                        // Download label, in the same blue as its icon.
                        Text(
                            text = stringResource(R.string.download),
                            color = Color(0xFF58A6FF),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500
                        )
                }
                    // The gap is subtracted before the two weight(1f) pills share the remaining
                    // width.
                    Spacer(modifier = Modifier.width(12.dp))

                    // AI Transform button
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(120.dp))
                            .borderGradient(120.dp)
                            .padding(12.dp)
                            .clickable {
                                // Opens the art generator with the enhanced image URL and the
                                // first loaded category's style.
                                openGenArt(context, urlResult, categoryModels)
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Same icon-and-label layout as the Download pill.
                        Icon(
                            painter = painterResource(R.drawable.ic_transform_enhance_success),
                            contentDescription = "Download",
                            modifier = Modifier.size(20.dp),
                            tint = Color(0xFF58A6FF)
                        )
                        // Keeps this pill's spacing consistent with the others.
                        Spacer(modifier = Modifier.width(6.dp))
                        // This label is a literal string rather than a string resource.
                        Text(
                            text = "AI Transform",
                            color = Color(0xFF58A6FF),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500
                        )
                    }
            }
            // The native ad needs all three: ads enabled, native ads enabled, and the remote
            // setting compared with == false. Only an explicit false qualifies; any other value
            // shows the placeholder.
            if (isShowAds.value && isShowNativeAds.value && setupNativeInApp.value.is_show_nt_collapse_or_nt_inApp_in_someWhere == false
            ) {
                // The ad view gets a red button background.
                NewChapterNativeTempInAppLanguageView(
                    modifier = Modifier,
                    backgroundColorButton = Color(0xFFF75555)
                )
            } else {
                // Reserves 260dp when no ad is shown, so the weighted slider box does not expand
                // into the freed space.
                Box(modifier = Modifier.height(260.dp))
            }
        }
    }

        // Driven by the same flag as the popup below, so the background layer and the popup appear
        // and disappear together. This layer uses a plain 400ms fade.
        AnimatedVisibility(
            visible = showDialogDownload.value,
            enter = fadeIn(animationSpec = tween(durationMillis = 400)),
            exit = fadeOut(animationSpec = tween(durationMillis = 400))
        ) {
            // DownloadOverlay is constructed and then invoked with the AnimatedVisibility scope as
            // its receiver, the same call-an-instance pattern this class uses.
            DownloadOverlay(
                showDialogDownload = showDialogDownload
            )(this)
        }

        // Overlay
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Entry is a 180ms fade plus a scale from 0.8 on a spring. A damping ratio of 0.5 lets
            // the scale overshoot slightly before settling, and stiffness 200 keeps it fairly
            // slow.
            val enter: EnterTransition =
                fadeIn(animationSpec = tween(180)) +
                        scaleIn(
                            animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
                            initialScale = 0.8f,
                            transformOrigin = TransformOrigin.Center
                        )

            // Exit is shorter and has no spring: a 120ms fade and a 150ms linear-timed shrink back
            // to 0.8, both around the centre.
            val exit: ExitTransition =
                fadeOut(animationSpec = tween(120)) +
                        scaleOut(
                            animationSpec = tween(150),
                            targetScale = 0.8f,
                            transformOrigin = TransformOrigin.Center
                        )

            // The popup is centered by the full-size Box around it and follows showDialogDownload,
            // which handleDownload sets for non-VIP users when ads are on.
            AnimatedVisibility(
                visible = showDialogDownload.value,
                enter = enter,
                exit = exit,
            ) {
                // Gets isDownloading and showDialogDownload so the popup can change both the
                // spinner and its own visibility.
                DownloadPopupContent(
                    context,
                    coroutineScope = coroutineScope,
                    urlResult = urlResult,
                    showDialogDownload = showDialogDownload,
                    isDownloading = isDownloading,
                )(this)
            }
        }
        // Emitted last, so it follows every other part of invoke(). It shows whenever
        // isDownloading is true, whether that was set from the popup path or the direct path.
        if (isDownloading.value){
            // A full-screen, 60% black layer with the spinner centered on it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.6f)),
                contentAlignment = Alignment.Center
            ) {
                // Spinner colour matches the app's blue-violet accent.
                CircularProgressIndicator(
                    color = Color(0xFF6E8BFF)
                )
            }
        }
    }

    /**
     * Chooses among three outcomes when Download is tapped. A VIP user downloads at once, with the
     * last argument false. A non-VIP user with ads enabled only gets showRewardDialog set to true,
     * and nothing downloads here. A non-VIP user with ads off downloads at once, with the last
     * argument true.
     */
    private fun handleDownload(
        context: Context,
        coroutineScope: CoroutineScope,
        urlResult: String,
        isDownloading: MutableState<Boolean>,
        showRewardDialog: MutableState<Boolean>,
        isShowAds: State<Boolean>
    ) {
        // The VIP flag is read fresh on each click, so a status change takes effect without
        // recreating the screen.
        if (NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
            AIEnhancerSuccessScreenDownload(
                context,
                coroutineScope,
                urlResult,
                isDownloading,
                showRewardDialog,
                false
            )
        } else {
            // For this case the download is left to the popup this flag reveals.
            if (isShowAds.value) {
                showRewardDialog.value = true
            } else {
                // Same call as the VIP branch except for the trailing flag.
                AIEnhancerSuccessScreenDownload(
                    context,
                    coroutineScope,
                    urlResult,
                    isDownloading,
                    showRewardDialog,
                    true
                )
            }
        }
    }

    /**
     * Derives one style id from the loaded categories and starts the art generator activity with
     * it.
     */
    private fun openGenArt(
        context: Context,
        urlResult: String,
        categoryModels: State<List<NewChapterCategoryAIPhotoResponseData>>
    ) {
        // Only the first category is consulted; an empty list yields null here.
        val cateItem = categoryModels.value.firstOrNull()
        // Falls back to 1 when there is no category, no model list or no first model.
        val styleId =
            cateItem?.stableModels?.firstOrNull()?.id ?: 1L // fallback nếu chưa load được

        // The id is made non-negative with abs and narrowed with toInt, so for example -7 becomes
        // 7. queueID is always passed as 1.
        AIPhotoGenArtActivity.start(
            context = context,
            urlResponse = urlResult,
            idGenArtModel = abs(styleId).toInt(),
            queueID = 1
        )

    }
}
