/*
 * Builds the content of a download bottom sheet in Compose: a centered title, an inset divider,
 * two equal-width outlined buttons side by side, and a native ad view beneath them. The sheet
 * holds no state of its own. Each button passes its click straight to the callback the caller
 * supplies, so deciding what happens on each choice is left to the caller. DownloadButton is the
 * shared renderer for both choices, stacking an icon over a label.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.bottomsheet

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeAdsDownloadBottomView
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * The two lambdas are handed to the buttons unchanged and are invoked on every tap, with no
 * debouncing, so the caller must cope with repeated clicks.
 */
@Composable
fun NewChapterDownloadBottomSheetView(
    onclickDownloadWithWaterMark: () -> Unit,
    onclickDownloadWithoutWaterMark: () -> Unit
) {
    // Only the top corners are rounded, so the light grey panel reads as a sheet rising from the
    // bottom edge. Children start at the top and align to the start edge, and each child sets its
    // own width.
    Column(
        modifier = Modifier
            .background(
                color = Color(0xffdadae0),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // fillMaxWidth together with TextAlign.Center centers the title across the full sheet. The
        // 30dp top padding is the only space above it.
        Text(
            text = stringResource(R.string.download),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp),
            style = TextStyle(
                fontSize = 16.sp,
                fontFamily = poppinsFontFamily,
                fontWeight = FontWeight(600),
                color = Color.Black.copy(alpha = 0.80f),
                textAlign = TextAlign.Center,
            )
        )

        Spacer(
            modifier = Modifier
                .height(20.dp)
        )

        // The 20dp horizontal inset matches the button row's padding, so the divider lines up with
        // the outer edges of the buttons.
        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .height(1.dp),
            color = Color(0xff2f2a2a).copy(alpha = 0.8f)
        )

        Spacer(
            modifier = Modifier
                .height(24.dp)
        )

        // Both buttons use weight(1f), so they split the width left after padding and spacing. For
        // example, a 360dp sheet minus 40dp padding minus the 20dp gap leaves 300dp, giving 150dp
        // per button.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(
                20.dp,
                alignment = Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.Top
        ) {
            // Uses the ic_download_imme drawable and reports taps through
            // onclickDownloadWithWaterMark.
            DownloadButton(
                text = stringResource(R.string.watermark),
                icon = R.drawable.ic_download_imme,
                modifier = Modifier
                    .height(76.dp)
                    .weight(1f),
                onclickDownload = onclickDownloadWithWaterMark
            )

            // Uses the ic_watch_ads drawable and reports taps through
            // onclickDownloadWithoutWaterMark.
            DownloadButton(
                text = stringResource(R.string.no_watermark),
                icon = R.drawable.ic_watch_ads,
                modifier = Modifier
                    .height(78.dp)
                    .weight(1f),
                onclickDownload = onclickDownloadWithoutWaterMark
            )

        }

        Spacer(
            modifier = Modifier
                .height(20.dp)
        )

        // Placed below the buttons, with a 20dp gap above and a 12dp gap below before the sheet
        // ends.
        NewChapterNativeAdsDownloadBottomView()

        Spacer(
            modifier = Modifier
                .height(12.dp)
        )

    }
}

/**
 * The caller's modifier sets the size and weight. icon must be a drawable resource id, because
 * painterResource loads it directly.
 */
@Composable
fun DownloadButton(
    text: String,
    icon: Int,
    modifier: Modifier,
    onclickDownload: () -> Unit
) {
    OutlinedButton(
        onClick = onclickDownload,
        modifier = modifier,
        shape = RoundedCornerShape(13.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = Color.Black.copy(alpha = 0.80f)
        ),
        border = BorderStroke(
            width = 2.dp,
            color = Color(0xff000000)
        )
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // The tint recolors the drawable solid black whatever its own colors are. The label is
            // reused as the content description, so screen readers announce the same text that is
            // shown.
            Image(
                painter = painterResource(id = icon),
                contentDescription = text,
                colorFilter = ColorFilter.tint(color = Color(0xff000000))
            )

            Spacer(
                modifier = Modifier
                    .height(4.dp)
            )

            // The style's alpha of 0.80 matches the button's content color, and the bold 15sp
            // Poppins matches the sheet title.
            Text(
                text = text,
                style = TextStyle(
                    fontSize = 15.sp,
                    fontFamily = poppinsFontFamily,
                    fontWeight = FontWeight(600),
                    color = Color.Black.copy(alpha = 0.80f),
                    textAlign = TextAlign.Center,
                ),
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
