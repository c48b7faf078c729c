/*
 * Builds the crop step of the remove-background flow: a header with back and change-photo actions,
 * a preview of the chosen bitmap, a scrollable row of output-ratio chips, a Generate button, and
 * overlays for a banner, a photo picker and a busy spinner. The caller owns every piece of state
 * and passes it in; the class only reads those holders and writes back into them. Picking a chip
 * runs onRatioSelected, which rebuilds cropProperties to match the ratio. Generate runs
 * onGenerateClick, which checks in order: a pending request, VIP status, a remote paywall flag,
 * and otherwise the ads path. The cropped bitmap comes back through the cropper callback and is
 * handed to saveImage.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removebackground

import android.content.Context
import android.content.res.Resources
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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.aiphotoenhancer.boostart.SuperApplication
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterAdmobBanner
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.testing.NewChapterMainContent
import com.example.aiphotoenhancer.boostart.ui.theme.borderGradient
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.deviceWidth
import com.example.aiphotoenhancer.boostart.utils.onBackPress
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.selletra.cropper.model.AspectRatio
import com.selletra.cropper.model.OutlineType
import com.selletra.cropper.model.RectCropShape
import com.selletra.cropper.settings.CropDefaults
import com.selletra.cropper.settings.CropOutlineProperty
import com.selletra.cropper.settings.CropProperties
import com.selletra.cropper.settings.CropStyle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds only constructor values and has no state of its own. The MutableState holders are shared
 * with the caller, so each write made here (ratio, crop properties, isCrop, paywall flag) also
 * shows in the caller's composition.
 */
internal class RemoveBackgroundCropPhotoScreenLambda(
    private val mainTabViewViewModel: MainTabViewViewModel,
    private val context: Context,
    private val isRequesting: State<Boolean>,
    private val scope: CoroutineScope,
    private val recentWallpaperViewModel: NewChapterRecentWallpaperViewModel,
    private val isShowAds: State<Boolean>,
    private val imageBitmap: MutableState<ImageBitmap>,
    private val selectAspectRatio: MutableState<NewChapterSelectRatioImageType>,
    private val cropProperties: MutableState<CropProperties>,
    private val cropStyle: MutableState<CropStyle>,
    private val isCrop: MutableState<Boolean>,
    private val isGenerating: MutableState<Boolean>,
    private val pendingResultUrl: MutableState<String?>,
    private val pendingQueueId: MutableState<Long?>,
    private val handleSize: Float,
    private val showSheetPaywall: MutableState<Boolean>,
    private val showingChangePhotoView: MutableState<Boolean>,
    private val resource: Resources
) {
    /**
     * As an operator invoke, an instance is called like a composable function, for example
     * screen(), and it redraws from the current state values on each recomposition.
     */
    @Composable
    operator fun invoke() {
        // Children of this Box are stacked in order: the scrolling content, then the banner, then
        // the change-photo sheet, then the busy overlay. Each later layer draws above the earlier
        // ones.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxHeight()) {
                // The top padding of topSafeArea() dp keeps the 36 dp header row clear of the
                // status area before the horizontal inset is applied.
                Row(
                    modifier = Modifier
                        .padding(top = topSafeArea().dp)
                        .height(36.dp)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_back),
                        contentDescription = "",
                        modifier = Modifier
                            .size(30.dp)
                            .clickable {
                                // The back icon only delegates to the context's back handling and
                                // clears no local state first.
                                context.onBackPress()
                            },
                        colorFilter = ColorFilter.tint(Color.Black)
                    )
                    Text(
                        text = stringResource(R.string.crop_photo),
                        modifier = Modifier.padding(start = 28.dp),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 17.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = poppinsFontFamily
                        ),
                        overflow = TextOverflow.Ellipsis
                    )
                    // A weighted spacer takes all leftover width, so the change-photo pill sits at
                    // the right edge however long the title is.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = stringResource(R.string.change_photo),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 14.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = poppinsFontFamily,
                            textAlign = TextAlign.Center
                        ),
                        modifier = Modifier
                            .borderGradient()
                            .padding(horizontal = 14.dp, vertical = 4.dp)
                            .clickable {
                                // Change photo runs the same back action as the header icon.
                                // Because clickable comes after padding in the modifier chain, the
                                // tap area is the text inside the 14 by 4 dp padding rather than
                                // the whole bordered pill.
                                context.onBackPress()
                            }
                    )
                }
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    // Rebuild the preview whenever the source bitmap changes
                    key(imageBitmap.value) {
                        // The preview's height is deviceWidth() taken as dp across the full width.
                        // The translucent white fill shows behind letterboxed images.
                        Box(
                            modifier = Modifier
                                .padding(top = 20.dp)
                                .background(Color(0x1AFFFFFF))
                                .fillMaxWidth()
                                .height(deviceWidth().dp)
                        ) {
                            // The Default ratio shows the whole bitmap, fitted without cropping,
                            // and has no cropper. Any other ratio composes the cropper instead,
                            // driven by the current crop properties, style and isCrop flag.
                            if (selectAspectRatio.value == NewChapterSelectRatioImageType.Default) {
                                Image(
                                    bitmap = imageBitmap.value,
                                    contentDescription = "siuuu",
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Fit
                                )
                            } else {
                                // The callback is remembered so the cropper gets the same lambda
                                // across recompositions. The state holders are read only when it
                                // runs, so they are not keys. It lowers isCrop so the next Generate
                                // crops again. Each cropped bitmap is saved in its own coroutine on
                                // scope, and saveImage reports progress through isGenerating,
                                // pendingResultUrl and pendingQueueId.
                                NewChapterMainContent(
                                    cropProperties.value,
                                    cropStyle.value,
                                    imageBitmap.value,
                                    isCrop.value,
                                    remember(scope, recentWallpaperViewModel, context) {
                                        { bitmap: ImageBitmap ->
                                            isCrop.value = false
                                            scope.launch {
                                                saveImage(
                                                    activityContext = context, newRecentWallpaper = recentWallpaperViewModel, imageBitmap = bitmap,
                                                    outerKey = isGenerating, outerResultUrl = pendingResultUrl,
                                                    outerQueueId = pendingQueueId
                                                )
                                            }
                                        }
                                    },
                                )
                            }
                        }
                    }
                    // This label heads the ratio chips below and has no behaviour.
                    Text(
                        text = stringResource(R.string.output_ratio),
                        modifier = Modifier.padding(start = 20.dp, top = 20.dp),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = poppinsFontFamily
                        )
                    )

                    // The chip row scrolls sideways, so any number of ratio types fits. spacedBy
                    // puts 20 dp between neighbours.
                    Row(
                        modifier = Modifier
                            .horizontalScroll(rememberScrollState())
                            .padding(top = 20.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(20.dp)
                    ) {
                        // This zero-width box and the one at the end of the row are spaced like
                        // real items, so the spacedBy gap also adds a 20 dp margin before the
                        // first chip and after the last.
                        Box(modifier = Modifier.width(0.dp))
                        // One chip is drawn for each enum entry, in declaration order. The entry
                        // equal to selectAspectRatio is highlighted, and every other chip is drawn
                        // grey.
                        NewChapterSelectRatioImageType.entries.forEach { type ->
                            val tintColor = if (type == selectAspectRatio.value) {
                                Color.White
                            } else {
                                Color(0xFF9A9A9A)
                            }
                            // Clipping comes before background, so the fill follows the 6 dp
                            // rounded corners. The selected chip is filled with 90% opaque blue
                            // and the others with 15% grey.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(if (type == selectAspectRatio.value) Color(0xFF6E8BFF).copy(alpha = 0.9f) else Color.Gray.copy(alpha = 0.15f))
                                    .size(width = 60.dp, height = 68.dp)
                                    .clickable(
                                        onClick = remember(type, handleSize) {
                                            {
                                                // The remembered lambda is rebuilt only when type or
                                                // handleSize changes. The state holders it passes
                                                // are the same objects on every recomposition, so
                                                // they are not keys.
                                                onRatioSelected(type, handleSize, selectAspectRatio, cropProperties, imageBitmap)
                                            }
                                        }
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                Column(
                                    modifier = Modifier,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    if (type != NewChapterSelectRatioImageType.Default) {
                                        // A wider-than-tall type gets a 32 dp wide outline whose
                                        // height is scaled. For width 16 and height 9, the height
                                        // is 32 / 16 * 9 = 18 dp, and the outline is centred in a
                                        // 32 dp square.
                                        if (type.width > type.height) {
                                            Box(
                                                modifier = Modifier
                                                    .padding(top = 8.dp)
                                                    .size(32.dp)
                                            ) {
                                                Box(
                                                    modifier = Modifier
                                                        .border(2.dp, tintColor, RoundedCornerShape(4.dp))
                                                        .width(32.dp)
                                                        .height(32.dp / type.width * type.height)
                                                        .align(Alignment.Center)
                                                )
                                            }
                                        } else {
                                            // A type whose width is not greater than its height
                                            // lands here, and square types do too. The height is
                                            // fixed at 32 dp and the width is scaled; for 9:16
                                            // that gives 32 / 16 * 9 = 18 dp. A 1:1 type gives a
                                            // full 32 dp square.
                                            Box(
                                                modifier = Modifier
                                                    .padding(top = 8.dp)
                                                    .size(32.dp)
                                            ) {
                                                Box(
                                                    modifier = Modifier
                                                        .border(2.dp, tintColor, RoundedCornerShape(4.dp))
                                                        .height(32.dp)
                                                        .width(32.dp / type.height * type.width)
                                                        .align(Alignment.Center)
                                                )
                                            }
                                        }
                                    } else {
                                        // Default has no numeric ratio, so a drawable icon tinted
                                        // with the chip colour stands in for the outline.
                                        Box(
                                            modifier = Modifier
                                                .padding(top = 8.dp)
                                                .size(32.dp)
                                        ) {
                                            Image(
                                                painter = painterResource(R.drawable.ratio_default),
                                                contentDescription = "",
                                                modifier = Modifier
                                                    .size(32.dp)
                                                    .align(Alignment.Center),
                                                colorFilter = ColorFilter.tint(tintColor)
                                            )
                                        }
                                    }
                                    // The label drops any fractional part through toInt(). For
                                    // example, width 4.0 and height 3.0 print as "4:3", and 2.5
                                    // would print as 2.
                                    if (type != NewChapterSelectRatioImageType.Default) {
                                        Text(
                                            text = "${type.width.toInt()}:${type.height.toInt()}",
                                            modifier = Modifier.padding(top = 2.dp),
                                            style = TextStyle(
                                                color = tintColor,
                                                fontSize = 16.sp,
                                                fontWeight = FontWeight(400),
                                                fontFamily = poppinsFontFamily,
                                                textAlign = TextAlign.Center
                                            )
                                        )
                                    } else {
                                        // The Default chip uses a fixed English label at 14 sp,
                                        // smaller than the 16 sp numeric labels.
                                        Text(
                                            text = "Default",
                                            modifier = Modifier.padding(top = 2.dp),
                                            style = TextStyle(
                                                color = tintColor,
                                                fontSize = 14.sp,
                                                fontWeight = FontWeight(400),
                                                fontFamily = poppinsFontFamily,
                                                textAlign = TextAlign.Center
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        Box(modifier = Modifier.width(0.dp))
                    }
                    // The container is transparent and the content padding is zero, so
                    // ButtonContent fills the whole 56 dp button and supplies its own look. The
                    // click lambda is remembered against the holders it needs and reads their
                    // values only when tapped.
                    Button(
                        onClick = remember(isRequesting, context, scope, recentWallpaperViewModel, isShowAds, mainTabViewViewModel) {
                            {
                                onGenerateClick(context, isRequesting, scope, selectAspectRatio, isCrop, recentWallpaperViewModel, imageBitmap, isGenerating, pendingResultUrl, pendingQueueId, showSheetPaywall, isShowAds, mainTabViewViewModel)
                            }
                        },
                        modifier = Modifier
                            .padding(top = 32.dp)
                            .fillMaxWidth()
                            .height(56.dp)
                            .padding(horizontal = 20.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                        contentPadding = PaddingValues(),
                        content = {
                            ButtonContent(context, isShowAds)
                        }
                    )

                    // The 130 dp tail lets the Generate button scroll above the area where the
                    // bottom banner overlays this column.
                    Spacer(modifier = Modifier.height(130.dp))
                }
            }
            // The banner is composed only while isShowAds is true. It is aligned to the bottom of
            // the outer Box, so it floats over the scrolling content instead of taking layout
            // space.
            if (isShowAds.value) {
                NewChapterAdmobBanner(
                    Modifier.align(Alignment.BottomCenter), mainTabViewViewModel
                )
            }

            // The picker enters by fading in over 300 ms while sliding up from a full height
            // below, and leaves the same way in reverse. Its lambda receives the content's own
            // height as it.
            AnimatedVisibility(
                visible = showingChangePhotoView.value,
                enter = fadeIn(animationSpec = tween(durationMillis = 300)) + slideInVertically(
                    initialOffsetY = { it }),
                exit = fadeOut(animationSpec = tween(durationMillis = 300)) + slideOutVertically(
                    targetOffsetY = { it })
            ) {
                // A new content object is built with the shared holders and invoked with the
                // AnimatedVisibility scope as its receiver. This lets it write imageBitmap and
                // hide itself through showingChangePhotoView.
                RemoveBackgroundAiSelectPhotoContent(context, resource, showingChangePhotoView, imageBitmap)(this)
            }

            // While isGenerating is true, a 60% black scrim with a spinner covers everything, the
            // banner and picker included.
            if (isGenerating.value) {
                // The empty clickable consumes taps, so the header, chips and Generate button
                // underneath cannot be pressed until isGenerating turns false.
                Box(
                    modifier = Modifier
                        .clickable { /* block touches */ }
                        .background(Color(0x99000000))
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The spinner is indeterminate and shows no progress value, only that work is
                    // under way.
                    CircularProgressIndicator(
                        color = Color(0xFF6E8BFF)
                    )
                }
            }
        }
    }

    /**
     * These helpers take every state holder as a parameter instead of reading the instance.
     * Because they are private, only invoke's lambdas can call them.
     */
    companion object {
        /**
         * onRatioSelected records the chosen type and replaces cropProperties with a fresh
         * rectangular, rotatable setup using the same handle size and a 0.95 overlay ratio. Only
         * the aspect ratio differs between the two branches.
         */
        private fun onRatioSelected(
            type: NewChapterSelectRatioImageType,
            handleSize: Float,
            selectAspectRatio: MutableState<NewChapterSelectRatioImageType>,
            cropProperties: MutableState<CropProperties>,
            imageBitmap: MutableState<ImageBitmap>
        ) {
            // The type is written before the properties, and both changes are picked up in the
            // same recomposition. That recomposition switches the preview between the plain image
            // and the cropper.
            selectAspectRatio.value = type
            if (type != NewChapterSelectRatioImageType.Default) {
                // A fixed ratio comes from the type's own numbers. For width 4 and height 3,
                // AspectRatio gets 4 / 3 ≈ 1.333.
                cropProperties.value =
                    CropDefaults.properties(
                        handleSize = handleSize,
                        cropOutlineProperty = CropOutlineProperty(
                            OutlineType.Rect,
                            RectCropShape(0, "Rect")
                        ),
                        aspectRatio = AspectRatio(type.width / type.height),
                        overlayRatio = .95f,
                        rotatable = true
                    )
            } else {
                // Default takes its ratio from the current bitmap, using float division. A 1200 ×
                // 800 bitmap gives 1200 / 800 = 1.5, so the outline matches the whole image's
                // shape.
                cropProperties.value =
                    CropDefaults.properties(
                        handleSize = handleSize,
                        cropOutlineProperty = CropOutlineProperty(
                            OutlineType.Rect,
                            RectCropShape(0, "Rect")
                        ),
                        aspectRatio = AspectRatio(imageBitmap.value.width.toFloat() / imageBitmap.value.height),
                        overlayRatio = .95f,
                        rotatable = true
                    )
            }
        }

        /**
         * onGenerateClick tests the conditions in a fixed order and runs only the first branch
         * that matches. A pending request blocks everything, VIP users generate at once, then the
         * remote paywall flag is checked, and all remaining users go through showAdsAndGenerate.
         */
        private fun onGenerateClick(
            context: Context,
            isRequesting: State<Boolean>,
            scope: CoroutineScope,
            selectAspectRatio: MutableState<NewChapterSelectRatioImageType>,
            isCrop: MutableState<Boolean>,
            recentWallpaperViewModel: NewChapterRecentWallpaperViewModel,
            imageBitmap: MutableState<ImageBitmap>,
            isGenerating: MutableState<Boolean>,
            pendingResultUrl: MutableState<String?>,
            pendingQueueId: MutableState<Long?>,
            showSheetPaywall: MutableState<Boolean>,
            isShowAds: State<Boolean>,
            mainTabViewViewModel: MainTabViewViewModel
        ) {

            // The in-flight check comes first, so even VIP users cannot start a second generation
            // while isRequesting is true.
            if (isRequesting.value) {
                // The toast uses the application-wide context from SuperApplication rather than
                // the passed context, and it is the only feedback this branch gives.
                Toast.makeText(
                    SuperApplication.getInstance().applicationContext,
                    "Please wait previous request complete",
                    Toast.LENGTH_LONG
                ).show()
            } else if (NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                // VIP users skip both the paywall and the ads, and the same ratio, crop flag and
                // result holders are passed straight to generate.
                generate(
                    scope,
                    selectAspectRatio,
                    isGenerating,
                    recentWallpaperViewModel,
                    context,
                    imageBitmap,
                    pendingResultUrl,
                    pendingQueueId,
                    isCrop
                )
            } else if (RemoteConfigPrefs.showBottomSheetPaywall) {
                // Raising this flag is the only effect of this branch; no generation starts here.
                // Something that observes showSheetPaywall has to react to it.
                showSheetPaywall.value = true
            } else {
                // Non-VIP users without the sheet paywall go through showAdsAndGenerate. It
                // receives the ad flag and the main tab view model along with the same generation
                // state.
                showAdsAndGenerate(
                    context,
                    isShowAds,
                    pendingResultUrl,
                    pendingQueueId,
                    isGenerating,
                    mainTabViewViewModel,
                    scope,
                    selectAspectRatio,
                    recentWallpaperViewModel,
                    imageBitmap,
                    isCrop
                )
            }
        }
    }

}
