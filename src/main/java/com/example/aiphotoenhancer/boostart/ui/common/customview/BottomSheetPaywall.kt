/*
 * Shows a paywall as a bottom sheet in Compose: a dimmed full-screen scrim and a white sheet that
 * slides up from the bottom. Two separate AnimatedVisibility blocks share isVisible, so the scrim
 * fades while the sheet slides. The sheet holds a preview image with a badge, a title, and up to
 * two action buttons; which buttons appear depends on isShowWatchAds and
 * RemoteConfigPrefs.enablePaywall. Button taps go straight to the caller's callbacks. Tapping the
 * scrim also logs an analytics event and calls updateShowNativeCollaspe(true) on the view model.
 */
package com.example.aiphotoenhancer.boostart.ui.common.customview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent.NewChapterFireBaseManager
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs

/**
 * The caller owns visibility: the sheet never hides itself and only reports taps through onClose,
 * onUnlockFreeWithAds and onGetPremium; image is handed unchanged to AsyncImage as its model.
 */
@Composable
fun BottomSheetPaywall(
    title: String = "Tùy chọn",
    onClose: () -> Unit = {},
    onUnlockFreeWithAds: () -> Unit = {},
    onGetPremium: () -> Unit = {},
    isVisible: Boolean = true,
    isShowWatchAds: Boolean = true,
    image: Any,
    mainTabViewViewModel: MainTabViewViewModel
) {
    // Forcing the premium button on when the ad button is hidden means the sheet always offers at
    // least one action: isShowWatchAds=false gives true, while isShowWatchAds=true with
    // enablePaywall=false leaves only the ad button.
    val isShowPaywall = if (!isShowWatchAds) true else RemoteConfigPrefs.enablePaywall
    // Called directly in the composable body, so it is logged on each composition of this
    // function, whatever isVisible is.
    NewChapterFireBaseManager.logEvent("ShowBottomSheetPaywall")

    // Serves both as the sheet's top corner radius and as its inner padding.
    val sheetPadding = 20.dp
    val mediumSpacing = 16.dp
    val smallSpacing = 12.dp

    // Scrim fades over 200 ms from and to full transparency, shorter than the sheet's slide.
    val fadeInTransition = fadeIn(
        animationSpec = tween(durationMillis = 200),
        initialAlpha = 0f
    )
    val fadeOutTransition = fadeOut(
        animationSpec = tween(durationMillis = 200),
        targetAlpha = 0f
    )

    // Placed before the sheet so the sheet draws on top of the scrim.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeInTransition,
        exit = fadeOutTransition
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // Keyed on onClose and the view model, so the lambda stays the same object across
        // recompositions and is rebuilt only when either changes; the caller's onClose runs first,
        // then the log and the view model update.
        val stableOnClose = remember(onClose, mainTabViewViewModel) {
            {
                onClose()
                NewChapterFireBaseManager.logEvent("CloseBottomSheetPaywall")
                mainTabViewViewModel.updateShowNativeCollaspe(true)
            }
        }
        // Half-transparent black over the whole screen; indication = null removes the ripple when
        // tapping outside the sheet.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .blur(15.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = stableOnClose
                )
        )
    }

    // initialOffsetY = { it } starts the sheet one full height below its place, so it rises from
    // just off the bottom edge in 300 ms and leaves the same way in 250 ms.
    val enterTransition = slideInVertically(
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
        initialOffsetY = { it }
    )
    val exitTransition = slideOutVertically(
        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing),
        targetOffsetY = { it }
    )

    AnimatedVisibility(
        visible = isVisible,
        enter = enterTransition,
        exit = exitTransition
    ) {

        Box(modifier = Modifier.fillMaxSize()) {
            // The empty clickable with no indication consumes taps on the sheet itself, so they do
            // not reach the scrim's close handler drawn beneath it.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(topStart = sheetPadding, topEnd = sheetPadding)
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {},
                    )
                    .padding(sheetPadding)
            ) {
                // --- Header Section ---
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    val closeIconPainter = painterResource(id = R.drawable.ic_close_paywall)
                    // This close path calls only onClose; unlike a scrim tap, it neither logs
                    // CloseBottomSheetPaywall nor updates the view model.
                    val stableOnClose = remember(onClose) { { onClose() } }

                    Image(
                        painter = closeIconPainter,
                        contentDescription = "Đóng",
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .size(32.dp)
                            .clickable(
                                onClick = stableOnClose
                            )
                    )

                    Box(
                        modifier = Modifier.align(Alignment.Center)
                    ) {
                        // The image is cropped to a fixed 190x250 dp frame with 16 dp rounded
                        // corners, after 8 dp of top padding.
                        AsyncImage(
                            model = image,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .size(width = 190.dp, height = 250.dp)
                                .clip(RoundedCornerShape(mediumSpacing)),
                            contentScale = ContentScale.Crop
                        )
                        val diamondIconPainter = painterResource(id = R.drawable.ic_diamond)

                        // Aligned to the top end of the image box, so the badge sits over the
                        // image's upper-right corner, inset by 16 dp.
                        Icon(
                            painter = diamondIconPainter,
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(mediumSpacing)
                                .size(28.dp),
                            tint = Color(0xFFF1E9FF)
                        )
                    }
                }


                // --- Title Section ---
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Centred horizontally in a full-width box, 12 dp below the image.
                    Text(
                        text = stringResource(R.string.try_this_effect_now),
                        modifier = Modifier.align(Alignment.Center).padding(top = smallSpacing),
                        style = MaterialTheme.typography.titleMedium.copy(
                            color = Color.Black,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium
                        )
                    )
                }

                // --- Spacer ---
                Spacer(Modifier.height(mediumSpacing))

                // --- Action Buttons ---
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = smallSpacing),
                    verticalArrangement = Arrangement.spacedBy(smallSpacing)
                ) {
                    // The if applies only to the OutlinedButton that follows. ButtonWithIcon gets
                    // two label strings, false and the ad icon, where the premium button passes
                    // true and the crown icon.
                    if(isShowWatchAds)
                    OutlinedButton(
                        onClick = onUnlockFreeWithAds,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp),
                        shape = RoundedCornerShape(80.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Transparent,
                        ),
                        border = BorderStroke(1.5.dp, Color(0xFF8295D9)),
                        contentPadding = PaddingValues()
                    ) { ButtonWithIcon("Mở khoá miễn phí với","Unlock  free with" ,
                       false,R.drawable.ic_ads_paywall)
                    }

                    // If the premium button is hidden, the else branch still adds a child, so
                    // spacedBy leaves a 12 dp gap below the ad button even though the spacer has
                    // no height.
                    if(isShowPaywall)
                    // The container is transparent and contentPadding is empty, so ButtonWithIcon
                    // fills the full 56 dp pill and draws the button's whole look.
                    Button(
                        onClick = onGetPremium,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp),
                        shape = RoundedCornerShape(80.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Transparent
                        ),
                        contentPadding = PaddingValues()
                    ) {
                        ButtonWithIcon(
                            "Trở thành thành viên",
                            "Join  to  Premium ",
                            true,
                            R.drawable.ic_crown_paywall,
                        )
                    }
                    else{
                        Spacer(modifier = Modifier.width(5.dp))
                    }
                }
            }
        }
    }
}
