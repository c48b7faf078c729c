/*
 * Draws a square grid tile that asks the system photo picker for an image when tapped. The caller
 * owns the launcher, so the chosen Uri, or null if nothing is picked, goes to the callback the
 * caller registered. This tile only starts the request. An icon and a label sit in a centred
 * column, with AnimatedPreloader layered over them.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.screen.splash.AnimatedPreloader
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * The LazyGridItemScope receiver means this can only be called from a lazy grid's item content.
 */
@Composable
internal fun LazyGridItemScope.PickPhotoItemContent(
    pickMedia: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) {
    // Every tap launches a new images-only request. fillMaxWidth followed by aspectRatio(1f)
    // derives the height from the width, so a 100 dp cell becomes a 100 dp square.
    Box(modifier = Modifier
        .clickable(onClick = {
            pickMedia.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        })
        .background(
            Color.Gray.copy(alpha = 0.4f),
            RoundedCornerShape(16.dp)
        )
        .fillMaxWidth()
        .aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        // Top and Start arrange items only within the column's wrapped bounds; the Box's Center
        // alignment is what centres the group in the tile.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // FillBounds stretches the drawable to exactly 40 dp square, whatever its own
            // proportions.
            Image(
                painter = painterResource(id = R.drawable.ic_pick_photo),
                contentDescription = "",
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .size(40.dp),
                contentScale = ContentScale.FillBounds
            )
            // The label is white, 12 sp, weight 500 in poppinsFontFamily, and sits 4 dp below the
            // icon.
            Text(
                text = stringResource(R.string.importtxt), modifier = Modifier.padding(top = 4.dp), style = TextStyle(
                    color = Color(0xFFFFFFFF),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = poppinsFontFamily,
                    textAlign = TextAlign.Center,
                )
            )
        }
        // As the Box's last child it draws over the icon and label, centred at 80 dp square, using
        // the raw touch resource.
        AnimatedPreloader(
            modifier = Modifier
                .align(Alignment.Center)
                .size(80.dp),
            rawResId = R.raw.touch
        )
    }
}
