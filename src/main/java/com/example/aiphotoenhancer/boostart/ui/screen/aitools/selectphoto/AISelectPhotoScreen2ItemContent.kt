/*
 * Draws the import tile that opens the system photo picker. A tap launches pickMedia with an
 * ImageOnly request, so only images can be chosen. The picked Uri, or null on cancel, goes to the
 * callback the launcher was registered with, not through this class. The tile is a translucent
 * gray rounded square holding a small icon above an import label.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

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

internal class AISelectPhotoScreen2ItemContent(
    private val pickMedia: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        // clickable comes first in the chain, and fillMaxWidth plus aspectRatio(1f) follow. The
        // tap target is therefore the whole square, as wide as its grid cell and just as tall.
        Box(
            modifier = Modifier
                .clickable {
                    pickMedia.launch(
                        PickVisualMediaRequest(
                            ActivityResultContracts.PickVisualMedia.ImageOnly
                        )
                    )
                }
                .background(Color.Gray.copy(0.4f), RoundedCornerShape(16.dp))
                .fillMaxWidth()
                .aspectRatio(1f),
            contentAlignment = Alignment.Center
        ) {
            // The Column is centered in the Box, but its children align at Start. The label's
            // TextAlign.Center only centers lines within the text's own width.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // FillBounds stretches the icon to exactly 40 by 40 dp regardless of its own
                // aspect ratio, and the clip rounds its corners by 8 dp.
                Image(
                    painter = painterResource(R.drawable.ic_pick_photo),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .size(40.dp),
                    contentScale = ContentScale.FillBounds
                )
                // The label reads the importtxt string resource and sits 4 dp below the icon.
                Text(
                    text = stringResource(R.string.importtxt),
                    modifier = Modifier.padding(top = 4.dp),
                    style = TextStyle(
                        fontSize = 12.sp,
                        fontWeight = FontWeight(500),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        fontFamily = poppinsFontFamily,
                    )
                )
            }

        }
    }
}
