/*
 * Builds two pairs of side-by-side action buttons, one with share and download and one with
 * download and a generate action labelled "AI Transform". Each pair puts two PurpleButton
 * instances in a Row that centers them with a 12dp gap. The Row splits the remaining width by
 * weights 136 and 172, so the right button is always the wider one. PurpleButton draws a
 * transparent Material3 Button over the theme's primaryButtonBackground modifier and centers an
 * icon and label inside it. None of these composables hold state, and every click goes straight to
 * the callback the caller passes in.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.theme.primaryButtonBackground

@Composable
fun NewChapterShareDownloadButtons(
    modifier: Modifier,
    onShareClick:() -> Unit,
    onDownloadClick:() -> Unit
) {
    // The caller's modifier sizes this Row only, while each child gets fresh modifiers, so outside
    // padding or width never reaches the buttons.
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top,
        modifier = modifier,
    ) {
        PurpleButton(
            modifier = Modifier
                .weight(136f)
                .height(52.dp),
            text = stringResource(R.string.share),
            icon = painterResource(R.drawable.ic_share),
            onClick = onShareClick
        )
        PurpleButton(
            modifier = Modifier
                .weight(172f)
                .height(52.dp),
            text = stringResource(R.string.download),
            icon = painterResource(R.drawable.ic_download),
            onClick = onDownloadClick
        )
    }
}
@Composable
fun PurpleButton(
    text: String,
    icon: Painter,
    modifier: Modifier,
    onClick:() -> Unit
) {
    // The button's own shape is 0dp and its container is transparent, so the visible shape and
    // fill come only from the modifier chain. Clipping before primaryButtonBackground rounds that
    // background to 12dp corners. Zero content padding lets the Box fill the whole 52dp height.
    Button(
        onClick = onClick,
        shape = RoundedCornerShape(0.dp),
        contentPadding = PaddingValues(0.dp),
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .primaryButtonBackground(),
        colors =  ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.White,
        ),
    ) {
        // Wrap content in a centering Box so inner Row can't left-align the icon+text block.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Inner Row arranged from start so icon and text stay adjacent.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    painter = icon,
                    contentDescription = text,
                    modifier = Modifier.size(20.dp)
                )
                // This fixed 8dp gap separates the 20dp icon from the label.
                Spacer(Modifier.width(8.dp))
                Text(
                    text = text,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}
/**
 * This uses the same layout as the share and download pair, but the order is swapped so download
 * takes the narrower left slot and generate takes the wider right one.
 */
@Composable
fun NewChapterGenDownloadButtons(
    modifier: Modifier,
    onGenClick:() -> Unit,
    onDownloadClick:() -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top,
        modifier = modifier,
    ) {
        PurpleButton(
            modifier = Modifier
                .weight(136f)
                .height(52.dp),
            text = stringResource(R.string.download),
            icon = painterResource(R.drawable.ic_download),
            onClick = onDownloadClick
        )
        PurpleButton(
            modifier = Modifier
                .weight(172f)
                .height(52.dp),
            text = "AI Transform",
            icon = painterResource(R.drawable.ic_restyle_detail),
            onClick = onGenClick
        )
    }
}
