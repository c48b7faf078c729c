/*
 * Builds a square import tile for a lazy grid. A tap starts the caller's launcher with an
 * images-only picker request, and the tile shows an icon above a short label. The picked Uri goes
 * to the callback registered when the launcher was created, so this composable only starts the
 * pick and never sees the result.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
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
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * Grid tile that opens the system photo picker for a single image.
 */
@Composable
internal fun LazyGridItemScope.PickPhotoTileContent(
    pickMedia: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri>
) {
    // clickable comes first in the chain, so the tap area covers the whole laid-out tile.
    // fillMaxWidth takes the grid cell's width and aspectRatio(1f) makes the height match it; for
    // example, a 110dp cell gives a 110dp by 110dp tile on a 40% gray rounded background.
    Box(
        modifier = Modifier
            .clickable {
                // ImageOnly keeps videos out of the picker.
                pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
            .background(Color.Gray.copy(alpha = 0.4f), RoundedCornerShape(16.dp))
            .fillMaxWidth()
            .aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        // The column wraps its content, so the box centres the icon and label as one block. Start
        // alignment lines the narrower child up on the left edge of that block.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val icon = painterResource(R.drawable.ic_pick_photo)
            Image(
                painter = icon,
                contentDescription = "",
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .size(40.dp),
                contentScale = ContentScale.FillBounds
            )

            val importTxt = stringResource(R.string.importtxt)
            // Weight 500 is medium. TextAlign.Center only has an effect if the label wraps onto
            // more than one line.
            val importTxtStyle = TextStyle(
                color = Color(0xFFFFFFFF),
                fontSize = 12.sp,
                fontWeight = FontWeight(500),
                fontFamily = poppinsFontFamily,
                textAlign = TextAlign.Center
            )
            Text(
                text = importTxt,
                modifier = Modifier.padding(top = 4.dp),
                style = importTxtStyle
            )
        }
    }
}
