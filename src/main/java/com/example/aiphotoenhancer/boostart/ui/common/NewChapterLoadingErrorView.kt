/*
 * Shows a network-error state as one centered column: an illustration, an error message, then a
 * reload button styled as plain colored text. The view holds no state; the caller decides
 * placement through the modifier and what a reload does through the callback.
 */
package com.example.aiphotoenhancer.boostart.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.common.customview.MyImageAsset
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

@Composable
fun NewChapterLoadingErrorView(
    modifier: Modifier = Modifier,
    onClickReloadButton: () -> Unit,
) {
    // Arrangement.Top keeps the children at the top when the Column gets extra height, so the only
    // gaps between them come from the 16.dp top paddings.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // ContentScale.Inside in Compose only shrinks an image to fit its 254 by 186 dp box and
        // never enlarges it, keeping the aspect ratio. For example, a 508 by 372 image is drawn at
        // half size, while a 100 by 100 image stays at 100 by 100 and is centered.
        MyImageAsset(
            folderName = "Common",
            fileName = "load_error.png",
            modifier = Modifier
                .width(254.dp)
                .height(186.dp),
            contentScale = ContentScale.Inside,
        )
        // Centered alignment matters only when the message wraps onto several lines.
        Text(
            text = stringResource(R.string.network_error),
            modifier = Modifier.padding(top = 16.dp),
            style = TextStyle(
                color = Color.Black.copy(alpha = 0.8f),
                fontSize = 16.sp,
                fontFamily = poppinsFontFamily,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center,
            )
        )
        // With zero content padding, the button's size comes from its word or the Material 3
        // minimum button size. The transparent container leaves only the word, and every tap
        // calls the callback with no debounce.
        Button(
            onClick = { onClickReloadButton.invoke() },
            modifier = Modifier
                .padding(top = 16.dp),
            shape = RoundedCornerShape(8.dp),
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent
            )
        ) {
            // Setting the color on the Text itself overrides the content color the Button would
            // otherwise supply, so the word keeps this blue.
            Text(text = stringResource(R.string.reload), color = Color(0xFF6E8BFF), fontFamily = poppinsFontFamily)
        }
    }
}
