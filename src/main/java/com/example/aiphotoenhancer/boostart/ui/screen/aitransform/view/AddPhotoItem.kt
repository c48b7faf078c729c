/*
 * Draws a square, rounded, grey tile with a pick icon above an import label, and launches the
 * given picker launcher when tapped. The launcher's contract returns a List of Uri, so its own
 * registration decides how many picks are allowed and what happens with them. The tile takes no
 * selection state and returns nothing.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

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
 * First cell of the photo grid: a square tile that opens the system picker for several images;
 * the picked Uris go to the launcher's own result callback.
 */
@Composable
fun AddPhotoItem(
    pickMedia: ManagedActivityResultLauncher<PickVisualMediaRequest, List<@JvmSuppressWildcards Uri>>
) {
    // Modifier order matters here. clip comes before clickable, so the press ripple is cut to the
    // rounded corners. fillMaxWidth and then aspectRatio(1f) make the height equal the cell width,
    // so a 100dp-wide cell becomes a 100dp square.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable {
                // ImageOnly limits the picker to images, and each tap starts a new launch.
                pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
            .background(Color.Gray.copy(alpha = 0.4f), RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        // The Box centres the icon and label as one group, and the Column stacks them from the
        // top.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // FillBounds stretches the drawable to fill the 40dp square without keeping its aspect
            // ratio.
            Image(
                painter = painterResource(R.drawable.ic_pick_photo),
                contentDescription = "",
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .size(40.dp),
                contentScale = ContentScale.FillBounds
            )
            // The label sits 4dp below the icon and is centred under it.
            Text(
                text = stringResource(R.string.importtxt),
                modifier = Modifier.padding(top = 4.dp),
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = poppinsFontFamily,
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}
