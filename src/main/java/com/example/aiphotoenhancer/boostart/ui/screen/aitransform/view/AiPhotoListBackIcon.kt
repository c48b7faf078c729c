/*
 * Renders a 30dp back-arrow image, tinted black, that calls the onBackPress extension on the
 * constructor's Context when it is tapped.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.utils.onBackPress

class AiPhotoListBackIcon(private val context: Context) {

    @Composable
    operator fun invoke() {
        Image(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = "",
            modifier = Modifier
                .size(30.dp)
                .clickable {
                    // The click uses the Context passed into the class rather than one read from
                    // composition, so it acts on whatever Context the caller supplied.
                    context.onBackPress()
                },
            colorFilter = ColorFilter.tint(Color.Black)
        )
    }
}
