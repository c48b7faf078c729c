/*
 * Draws one grid cell as a square box clipped to 8dp corners. The picture comes from res first and
 * from uri second. A bottom label strip and a corner check mark are layered on top according to
 * the flags. The box is the only click target, and the caller decides what a tap selects and which
 * cell is marked as selected.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * One square cell of the photo grid: a bundled template drawable (res) or an album photo (uri).
 * A template (selectedIcon > 0) carries the "Sample" label; the selected cell gets a border and a
 * check mark. rotatable is accepted for the callers; cells are not rotated.
 */
@Composable
fun GalleryItem(
    res: Int? = null,
    uri: Uri? = null,
    selectedIcon: Int = -1,
    isSelectedItem: Boolean = false,
    rotatable: Boolean = true,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The caller's modifier comes first. fillMaxWidth with aspectRatio(1f) makes the height equal
    // the column width. The clip comes before border and clickable, so the ripple is rounded too.
    // The 2dp border is always drawn; only its color changes, to transparent when the cell is not
    // selected.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(8.dp))
            .border(
                width = 2.dp,
                color = if (isSelectedItem) Color(0xFF852DF8) else Color.Transparent,
                shape = RoundedCornerShape(8.dp)
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // res takes priority: if both res and uri are given, uri is ignored. If neither is given,
        // the cell shows no picture but is still clickable.
        if (res != null) {
            Image(
                painter = painterResource(id = res),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else if (uri != null) {
            AsyncImage(
                model = uri,
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        // Only strictly positive values show the label. The default of -1, and 0, leave it off.
        if (selectedIcon > 0) {
            // The 28dp strip fades from transparent to 90% black so the white text reads over any
            // image.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(28.dp)
                    .align(Alignment.BottomCenter)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(Color.Black.copy(alpha = 0f), Color.Black.copy(alpha = 0.9f))
                        )
                    ),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The label text is fixed. It is lifted 8dp from the bottom edge of the strip.
                Text(
                    text = "Sample",
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = poppinsFontFamily,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
        // The check mark is drawn last, so it sits over the image and the label, 4dp in from the
        // top-end corner.
        if (isSelectedItem) {
            Image(
                painter = painterResource(id = R.drawable.ic_check_mark),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 4.dp, end = 4.dp)
                    .size(20.dp)
                    .align(Alignment.TopEnd),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}
