/*
 * Draws the crop screen of the photo enhancer as a Compose layout built from state that the caller
 * owns and hands in. The caller keeps the image, the chosen ratio and the cropper settings, and
 * picking a ratio chip writes new crop properties back into that state so the cropper redraws. The
 * Generate button checks a request flag and VIP status, then does one of three things: starts
 * generation, opens the paywall sheet or goes through the ads path. A cropped bitmap sent back by
 * the cropper is passed on to RemoveBackgroundHelper.generate inside the given coroutine scope.
 * The banner, the change-photo panel and the loading overlay are drawn in that order on top of the
 * scrolling content.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.crop

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.key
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
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.SuperApplication
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterAdmobBanner
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.removebackground.NewChapterSelectRatioImageType
import com.example.aiphotoenhancer.boostart.ui.screen.testing.NewChapterMainContent
import com.example.aiphotoenhancer.boostart.ui.theme.borderGradient
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.deviceWidth
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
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
 * Holds no state of its own: every MutableState here belongs to the caller, so writes made in this
 * class (selected ratio, crop properties, paywall flag) are seen by the caller and trigger
 * recomposition wherever those states are read. handleSize is only forwarded to
 * CropDefaults.properties, and resource is used for the Generate label. Calls that need an
 * Activity cast context to ComponentActivity, so context must be one or those clicks throw a
 * ClassCastException.
 */
internal class AIEnhancerCropPhotoScreenLambda2(
    private val mainTabViewViewModel: MainTabViewViewModel,
    private val context: Context,
    private val isRequesting: State<Boolean>,
    private val coroutine: CoroutineScope,
    private val newChapterRecentWallpaperViewModel: NewChapterRecentWallpaperViewModel,
    private val isShowAds: State<Boolean>,
    private val imageBitmap: MutableState<ImageBitmap>,
    private val selectAspectRatio: MutableState<NewChapterSelectRatioImageType>,
    private val cropProperties: MutableState<CropProperties>,
    private val cropStyle: MutableState<CropStyle>,
    private val isCrop: MutableState<Boolean>,
    private val isSettingWallpaper: MutableState<Boolean>,
    private val pendingResultUrl: MutableState<String?>,
    private val pendingQueueId: MutableState<Long?>,
    private val handleSize: Float,
    private val showSheetPaywall: MutableState<Boolean>,
    private val showingChangePhotoView: MutableState<Boolean>,
    private val resource: Resources
) {
    /**
     * Making the class callable as a composable lets the caller write instance() inside its own
     * composition. The root Box stacks its children in the order written, so the scroll column
     * sits at the bottom and the loading overlay sits on top.
     */
    @Composable
    operator fun invoke() {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxHeight()) {
                // Top bar placed below the status bar by topSafeArea(), with a fixed 36dp height
                // so the back icon, title and Change Photo button share one centred line.
                Row(
                    modifier = Modifier
                        .padding(top = topSafeArea().dp)
                        .height(36.dp)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Sends the press through the activity's back dispatcher, so any back
                    // callbacks registered elsewhere run, the same as a system back press.
                    Image(
                        painter = painterResource(id = R.drawable.ic_back),
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(Color.Black),
                        modifier = Modifier
                            .size(30.dp)
                            .clickable(onClick = {
                                (context as ComponentActivity).onBackPressedDispatcher.onBackPressed()
                            })
                    )
                    Text(
                        modifier = Modifier.padding(start = 28.dp),
                        text = stringResource(R.string.crop_photo),
                        style = TextStyle(
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = poppinsFontFamily,
                            color = Color.Black
                        ),
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The weighted spacer takes all spare width in the bar and pushes Change Photo
                    // to the right edge.
                    Spacer(modifier = Modifier.weight(1f))
                    // Change Photo does the same back dispatch as the arrow. It does not open the
                    // overlay panel lower down; that panel is shown only through
                    // showingChangePhotoView.
                    Text(
                        text = stringResource(R.string.change_photo),
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = poppinsFontFamily,
                            color = Color.Black,
                            textAlign = TextAlign.Center
                        ),
                        modifier = Modifier
                            .borderGradient()
                            .padding(vertical = 4.dp, horizontal = 14.dp)
                            .clickable(
                                onClick = {
                                    (context as ComponentActivity).onBackPressedDispatcher.onBackPressed()
                                }
                            )
                    )
                }
                // Everything under the top bar scrolls together, so on short screens the ratio
                // chips and Generate button can still be reached under the bottom banner.
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState())
                ) {
                    // Keying on the current bitmap throws away this subtree and builds a new one
                    // whenever the image is replaced, so any remembered state inside the cropper
                    // (crop rectangle, zoom, rotation) starts fresh for the new picture.
                    key(imageBitmap.value) {
                        // The preview area is square: deviceWidth() is used for the height, and
                        // fillMaxWidth sets the width.
                        Box(
                            modifier = Modifier
                                .padding(top = 20.dp)
                                .background(Color(0x1AFFFFFF))
                                .fillMaxWidth()
                                .height(deviceWidth().dp)
                        ) {
                            // With the Default ratio the picture is only shown, fitted whole, with
                            // no crop UI. Every other ratio shows the cropper with the current
                            // properties and style.
                            if (selectAspectRatio.value == NewChapterSelectRatioImageType.Default) {
                                Image(
                                    bitmap = imageBitmap.value,
                                    contentDescription = "siuuu",
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Fit
                                )
                            } else {
                                // Gets the crop settings, style, image and the isCrop flag. Its
                                // trailing lambda receives a Bitmap, which is handed to
                                // RemoveBackgroundHelper.generate as JPEG along with the pending
                                // queue id, pending result URL and isSettingWallpaper states so
                                // the helper can update them.
                                NewChapterMainContent(
                                    cropProperties.value,
                                    cropStyle.value,
                                    imageBitmap.value,
                                    isCrop.value
                                ) { it ->
                                    coroutine.launch {
                                        // Launched in the caller's coroutine scope, not one tied
                                        // to this composable, so the work keeps going across
                                        // recompositions of this subtree for as long as that scope
                                        // lives.
                                        RemoveBackgroundHelper.generate(
                                            bitmap = it,
                                            viewModel = newChapterRecentWallpaperViewModel,
                                            context = context,
                                            pendingQueueId = pendingQueueId,
                                            pendingResultUrl = pendingResultUrl,
                                            isSettingWallpaper = isSettingWallpaper,
                                            format = Bitmap.CompressFormat.JPEG
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // Heading for the chip row below.
                    Text(
                        modifier = Modifier.padding(start = 20.dp, top = 20.dp),
                        text = stringResource(R.string.output_ratio),
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = poppinsFontFamily,
                            color = Color.Black
                        ),
                    )
                    // Horizontal scroll lets the chip row go past the screen width when the enum
                    // has many entries.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(20.dp),
                        modifier = Modifier
                            .horizontalScroll(rememberScrollState())
                            .padding(top = 20.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A zero-width item at each end of the row. Because spacedBy puts 20dp
                        // between items, this leaves a 20dp gap before the first chip and after
                        // the last.
                        Box(modifier = Modifier.width(0.dp))
                        // One chip for each enum entry, in declaration order. The chip that equals
                        // the current selection is drawn with the blue fill and white content.
                        NewChapterSelectRatioImageType.entries.forEach { item ->
                            val textColor = if (item == selectAspectRatio.value) Color.White else Color(0xFF9A9A9A)
                            val frameBackgroundColor = if (item == selectAspectRatio.value) Color(0xFF6E8BFF).copy(alpha = 0.9f) else Color.Gray.copy(alpha = 0.15f)
                            // The entry's width and height are read once here and used three
                            // times: for the crop aspect ratio, for the size of the outline
                            // preview and for the text label.
                            val rectWidth = item.width
                            val rectHeight = item.height
                            // The chip is clipped before its background is drawn, so the fill
                            // follows the 6dp rounded corners. Its fixed 60x68dp size keeps every
                            // chip the same size whatever its label.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(color = frameBackgroundColor)
                                    .size(width = 60.dp, height = 68.dp)
                                    .clickable(onClick = {
                                        selectAspectRatio.value = item
                                        if (item != NewChapterSelectRatioImageType.Default) {
                                            // The ratio sent to the cropper is the entry's width
                                            // divided by its height.
                                            val aspectRatio = rectWidth / rectHeight
                                            // Replacing the whole CropProperties value, not
                                            // changing it in place, is what makes the cropper
                                            // recompose. Both branches build the same rectangular
                                            // outline with 0.95 overlay and rotation enabled, and
                                            // differ only in where the aspect ratio comes from.
                                            cropProperties.value =
                                                CropDefaults.properties(
                                                    handleSize = handleSize,
                                                    cropOutlineProperty = CropOutlineProperty(
                                                        outlineType = OutlineType.Rect,
                                                        cropOutline = RectCropShape(id = 0, title = "Rect")
                                                    ),
                                                    aspectRatio = AspectRatio(aspectRatio),
                                                    overlayRatio = 0.95f,
                                                    rotatable = true
                                                )
                                        } else {
                                            // Default keeps the original picture's proportions
                                            val aspectRatio = imageBitmap.value.width.toFloat() / imageBitmap.value.height
                                            // Example: a 4000x3000 bitmap gives 4000f / 3000 =
                                            // 1.333. The Float conversion stops this from becoming
                                            // integer division. These properties are still stored
                                            // even though the Default view shows the plain image
                                            // rather than the cropper.
                                            cropProperties.value =
                                                CropDefaults.properties(
                                                    handleSize = handleSize,
                                                    cropOutlineProperty = CropOutlineProperty(
                                                        outlineType = OutlineType.Rect,
                                                        cropOutline = RectCropShape(id = 0, title = "Rect")
                                                    ),
                                                    aspectRatio = AspectRatio(aspectRatio),
                                                    overlayRatio = 0.95f,
                                                    rotatable = true
                                                )
                                        }
                                    }),
                                contentAlignment = Alignment.Center
                            ) {
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    if (item != NewChapterSelectRatioImageType.Default) {
                                        // Outline preview of the ratio, fitted into a 32dp square
                                        if (rectWidth > rectHeight) {
                                            Box(
                                                modifier = Modifier
                                                    .padding(top = 8.dp)
                                                    .size(32.dp)
                                            ) {
                                                Box(
                                                    modifier = Modifier
                                                        .border(2.dp, textColor, RoundedCornerShape(4.dp))
                                                        .width(32.dp)
                                                        .height((32f / rectWidth * rectHeight).dp)
                                                        .align(Alignment.Center)
                                                )
                                            }
                                        } else {
                                            // Portrait and square entries fill the 32dp height
                                            // instead. Example: 9:16 gives a width of 32f / 16 * 9
                                            // = 18dp, and 1:1 gives a full 32x32 outline.
                                            Box(
                                                modifier = Modifier
                                                    .padding(top = 8.dp)
                                                    .size(32.dp)
                                            ) {
                                                Box(
                                                    modifier = Modifier
                                                        .border(2.dp, textColor, RoundedCornerShape(4.dp))
                                                        .height(32.dp)
                                                        .width((32f / rectHeight * rectWidth).dp)
                                                        .align(Alignment.Center)
                                                )
                                            }
                                        }
                                    } else {
                                        // Default has no fixed ratio to outline, so it shows an
                                        // icon tinted with the same selection colour as the other
                                        // chips.
                                        Box(
                                            modifier = Modifier
                                                .padding(top = 8.dp)
                                                .size(32.dp)
                                        ) {
                                            Image(
                                                painter = painterResource(id = R.drawable.ratio_default),
                                                contentDescription = "",
                                                modifier = Modifier
                                                    .size(32.dp)
                                                    .align(Alignment.Center),
                                                colorFilter = ColorFilter.tint(textColor)
                                            )
                                        }
                                    }
                                    if (item != NewChapterSelectRatioImageType.Default) {
                                        // The label uses the integer parts of the width and
                                        // height. An entry of 16 and 9 reads "16:9", and any
                                        // fractional part is cut off rather than rounded.
                                        Text(
                                            text = "${rectWidth.toInt()}:${rectHeight.toInt()}",
                                            style = TextStyle(
                                                fontSize = 16.sp,
                                                fontWeight = FontWeight.Normal,
                                                fontFamily = poppinsFontFamily,
                                                color = textColor,
                                                textAlign = TextAlign.Center
                                            ),
                                            modifier = Modifier.padding(top = 2.dp)
                                        )
                                    } else {
                                        // Fixed English text, unlike the other labels on this
                                        // screen, which come from string resources.
                                        Text(
                                            text = "Default",
                                            style = TextStyle(
                                                fontSize = 14.sp,
                                                fontWeight = FontWeight.Normal,
                                                fontFamily = poppinsFontFamily,
                                                color = textColor,
                                                textAlign = TextAlign.Center
                                            ),
                                            modifier = Modifier.padding(top = 2.dp)
                                        )
                                    }
                                }
                            }
                        }
                        // Trailing zero-width item that pairs with the leading one to give the
                        // right-hand 20dp gap.
                        Box(modifier = Modifier.width(0.dp))
                    }
                    // The click takes one of three paths. VIP users go straight to generate.
                    // Non-VIP users see the paywall sheet when the remote config flag is set.
                    // Otherwise showAdsAndGenerate gets the ad state, the view model and the same
                    // generation state.
                    Button(
                        onClick = {
                            // Block Generate while a previous request is still running
                            if (isRequesting.value) {
                                // Uses the application context from SuperApplication, so the toast
                                // does not hold a reference to the activity.
                                Toast.makeText(
                                    SuperApplication.getInstance().applicationContext,
                                    "Please wait previous request complete",
                                    Toast.LENGTH_LONG
                                ).show()
                                // Returns from the onClick lambda only, not from invoke, so the
                                // rest of the screen keeps composing as normal.
                                return@Button
                            }
                            if (NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                                // The direct path passes the current ratio, image, crop flag and
                                // pending-result states, so whatever generate does works from the
                                // values held at the moment of the click.
                                generate(coroutine, selectAspectRatio, isSettingWallpaper, newChapterRecentWallpaperViewModel, context, imageBitmap, pendingResultUrl, pendingQueueId, isCrop)
                            } else {
                                // Check if default language => show paywall sheet first
                                val isDefaultLang = RemoteConfigPrefs.isDefaultShowNextButtonLanguage
                                // Here the button only sets the flag that opens the sheet.
                                // Generation does not start on this path within the shown code.
                                if (isDefaultLang) {
                                    showSheetPaywall.value = true
                                } else {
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
                                        isCrop
                                    )
                                }
                            }
                        },
                        modifier = Modifier
                            .padding(top = 32.dp, bottom = 0.dp, start = 0.dp, end = 0.dp)
                            .fillMaxWidth()
                            .height(56.dp)
                            .padding(horizontal = 20.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Transparent,
                        ),
                        contentPadding = PaddingValues(vertical = 0.dp, horizontal = 0.dp)
                    ) {
                        // The button's container is transparent, and the white label is centred
                        // inside it.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Reads the label through the Resources object passed in, not through
                            // stringResource.
                            Text(
                                text = resource.getString(R.string.generate),
                                style = TextStyle(
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = poppinsFontFamily,
                                ),
                                color = Color.White
                            )
                        }
                    }
                    // Extra scroll room under the button, so it can be scrolled up clear of the
                    // banner drawn over the bottom of this Box.
                    Spacer(modifier = Modifier.height(130.dp))
                }
            }
            // The banner is drawn over the scroll column, pinned to the bottom, and only while
            // isShowAds is true.
            if (isShowAds.value) {
                NewChapterAdmobBanner(Modifier.align(Alignment.BottomCenter), mainTabViewViewModel)
            }
            // The panel slides in by its full height from below with a 300ms fade and leaves the
            // same way. Because it is declared after the banner, it draws above both the banner
            // and the main content.
            AnimatedVisibility(
                visible = showingChangePhotoView.value,
                enter = fadeIn(animationSpec = tween(durationMillis = 300))
                        + slideInVertically { it },
                exit = fadeOut(animationSpec = tween(durationMillis = 300))
                        + slideOutVertically { it }
            ) {
                // Gets the same image state, so a photo picked in the panel can replace
                // imageBitmap, which resets the keyed preview above. It also gets
                // showingChangePhotoView so it can close itself.
                AIEnhancerCropPhotoScreenVisibilityContent(context, resource, showingChangePhotoView, imageBitmap)
            }
            // Full-screen loading overlay that swallows touches
            if (isSettingWallpaper.value) {
                // Declared last, so it sits above the panel and the banner too. The empty click
                // handler is what stops taps reaching anything underneath. Modifier order matters
                // here: the handler and the dimming colour come before fillMaxSize, and the whole
                // stack covers the full screen.
                Box(
                    modifier = Modifier
                        .clickable(onClick = {})
                        .background(Color(0x99000000))
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Written with its full package name, since it is the only material3 component
                    // here that is not imported.
                    androidx.compose.material3.CircularProgressIndicator(color = Color(0xFF6E8BFF))
                }
            }
        }
    }
}
