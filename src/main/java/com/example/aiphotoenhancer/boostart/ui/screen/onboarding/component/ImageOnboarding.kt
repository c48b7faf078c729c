/*
 * Shows an onboarding image drawable inside a centred box with 16 dp of side padding, as large as
 * the space allows while keeping the given width-to-height ratio. It compares the box's own ratio
 * with the image ratio to pick whether the width or the height sets the size, then rounds the
 * corners.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.onboarding.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun ImageOnboarding(
    modifier: Modifier,
    imageRes: Int,
    imageRatio: Float
) {
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center,
        propagateMinConstraints = false
    ) {

        // Fill the width when the box is narrower than the image, otherwise fill the height
        val isWidthLimited = maxWidth / maxHeight < imageRatio

        // Example: a 300 by 600 dp box gives 0.5, and with imageRatio 0.75 the width is limited,
        // so the image is 300 wide and 400 high. An unbounded maxHeight makes the ratio 0, which
        // also picks the width branch.
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = null,
            modifier = Modifier
                .then(
                    if (isWidthLimited) {
                        Modifier
                            .fillMaxWidth()
                            .aspectRatio(imageRatio)
                    } else {
                        // The height fills the box and aspectRatio derives the width from it.
                        Modifier
                            .fillMaxHeight()
                            .aspectRatio(imageRatio)
                    }
                )
                .clip(RoundedCornerShape(16.dp)),
            contentScale = ContentScale.Fit
        )
    }
}
