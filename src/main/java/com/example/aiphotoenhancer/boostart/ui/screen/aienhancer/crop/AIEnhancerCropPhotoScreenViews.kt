/*
 * Holds the composables for the enhance crop screen: a top bar, a horizontally scrolling row of
 * ratio chips fed by genListRatio, a thirds grid to lay over the crop area, a dim layer that
 * catches taps and a centred spinner for while work runs, and the bottom collapsible native
 * banner. They take their values and callbacks from the caller. ShowNativeCollaspable is the only
 * one that reads state by itself, by collecting MainTabViewViewModel's collapse flow, and the
 * dialogs elsewhere switch that flow back on.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.crop

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleOwner
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeBannerCollapseView
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.removebackground.NewChapterSelectRatioImageType
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea

/**
 * Top bar of the crop screen: back, title and Done. With ads on, Done carries the ad icon because
 * it starts the rewarded ad. The lifecycle owner is the screen's; the bar itself keeps no state.
 */
@Composable
internal fun CustomTopBar(
    title: String,
    onClickBack: () -> Unit,
    onClickDone: () -> Unit,
    lifecycleOwner: LifecycleOwner,
    isShowAds: Boolean
) {
    // The topSafeArea() padding is applied before the 48dp height, so the bar is 48dp tall plus
    // that inset, and its contents sit below the top system area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = topSafeArea().dp)
            .height(48.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the 30dp icon is tappable for back; the area around it is not.
        Image(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = "Back",
            modifier = Modifier
                .size(30.dp)
                .clickable { onClickBack() },
            colorFilter = ColorFilter.tint(Color.Black)
        )
        Text(
            text = title,
            modifier = Modifier.padding(start = 16.dp),
            style = TextStyle(
                color = Color.Black,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = poppinsFontFamily
            )
        )
        // The weighted spacer takes all the width that is left over, which pushes the Done pill to
        // the end of the bar.
        Spacer(modifier = Modifier.weight(1f))
        // Clip comes before background and clickable, so both the fill and the ripple follow the
        // pill shape. Padding comes last, so the whole padded pill responds to taps.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(100.dp))
                .background(Color(0xFF6E8BFF))
                .clickable { onClickDone() }
                .padding(horizontal = 14.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Text(
                text = "Done",
                style = TextStyle(
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = poppinsFontFamily
                )
            )
            // Only the icon depends on isShowAds; onClickDone is called the same way in both
            // cases.
            if (isShowAds) {
                Image(
                    painter = painterResource(R.drawable.ic_watch_ads),
                    contentDescription = "",
                    modifier = Modifier.size(18.dp)
                )
            }
        }
    }
}

/** The ratios offered on the crop screen, in the enum's order. */
internal fun genListRatio(): List<NewChapterSelectRatioImageType> = NewChapterSelectRatioImageType.entries.toList()

/**
 * One chip per ratio; the chosen one is highlighted. Default reads "Default", the others "w:h".
 */
@Composable
internal fun RatioList(
    modifier: Modifier,
    onSelectRatio: (NewChapterSelectRatioImageType) -> Unit,
    ratioType: NewChapterSelectRatioImageType,
    listRatio: List<NewChapterSelectRatioImageType>
) {
    // The scroll state is remembered here, so the chips can scroll sideways when they are wider
    // than the screen, and the offset survives recomposition.
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A chip is highlighted when it equals ratioType; if ratioType is not in listRatio, no
        // chip is highlighted.
        listRatio.forEach { type ->
            val selected = type == ratioType
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(if (selected) Color(0xFF6E8BFF).copy(alpha = 0.9f) else Color.Gray.copy(alpha = 0.15f))
                    .clickable { onSelectRatio(type) }
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                // Width and height are truncated with toInt(). For example, a type with width 3.0
                // and height 4.0 reads 3:4, and any fractional part would be dropped from the
                // label.
                Text(
                    text = if (type == NewChapterSelectRatioImageType.Default) "Default" else "${type.width.toInt()}:${type.height.toInt()}",
                    style = TextStyle(
                        color = if (selected) Color.White else Color(0xFF9A9A9A),
                        fontSize = 14.sp,
                        fontFamily = poppinsFontFamily
                    )
                )
            }
        }
    }
}

/** Rule-of-thirds lines drawn over the cropper. */
@Composable
internal fun AspectRatioGrid() {
    Canvas(modifier = Modifier.fillMaxSize()) {
        val lineColor = Color.White.copy(alpha = 0.6f)
        // i = 1 and i = 2 give the lines at one third and two thirds. On a 300 by 600 px canvas,
        // the vertical lines fall at x = 100 and 200 and the horizontal ones at y = 200 and 400.
        for (i in 1..2) {
            val x = size.width * i / 3f
            val y = size.height * i / 3f
            // The stroke is converted with toPx, so the lines are 1dp wide at every screen
            // density.
            drawLine(lineColor, Offset(x, 0f), Offset(x, size.height), strokeWidth = 1.dp.toPx())
            drawLine(lineColor, Offset(0f, y), Offset(size.width, y), strokeWidth = 1.dp.toPx())
        }
    }
}

/**
 * Dim layer over the screen while a job runs; it takes the taps, which go to onDismiss. side is the
 * width of its white edge.
 */
@Composable
internal fun BackgroundSetWallpaper(side: Dp, onDismiss: () -> Unit) {
    // The border modifier wraps the background, so the white edge is drawn on top of the dim fill.
    // The clickable has no indication and its own remembered interaction source, so taps are
    // consumed here with no ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .border(side, Color.White)
            .background(Color(0x99000000))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onDismiss
            )
    )
}

/** A spinner of the given size, centred in the space it is given. */
@Composable
internal fun ProgressButtonLoading(size: Dp) {
    // fillMaxSize with centre alignment puts the spinner in the middle of whatever bounds the
    // parent gives, whatever size is passed.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(size), color = Color(0xFF6E8BFF))
    }
}

/**
 * The collapsible native banner at the bottom, while the view model's collapse flag is on;
 * collapsing it turns the flag off.
 */
@Composable
internal fun ShowNativeCollaspable(showNativeAds: MainTabViewViewModel) {
    // collectAsState recomposes this whenever show_Native_Collaspe emits, so a change made
    // anywhere, such as a dialog setting it to true, shows or hides the banner.
    val showNativeCollapse by showNativeAds.show_Native_Collaspe.collectAsState()
    if (showNativeCollapse) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // The banner's callbacks only write the flag. Setting it to false removes the banner
            // on the next recomposition, because the if above stops composing it.
            NewChapterNativeBannerCollapseView(
                mainTabViewViewModel = showNativeAds,
                onClickTurnOffAds = { showNativeAds.updateShowNativeCollaspe(false) },
                onClickTurnOnAds = { showNativeAds.updateShowNativeCollaspe(true) }
            )
        }
    }
}
