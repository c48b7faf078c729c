/*
 * Draws a row of page dots, one for each of count pages and 12 dp apart. The dot at selectedIndex
 * is a 32 dp wide solid dark pill, and every other dot is an 8 dp circle at 30% opacity.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.onboarding.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun NewChapterPageIndicator(
    count: Int,
    selectedIndex: Int,
    modifier: Modifier = Modifier
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        // A count of zero or less draws nothing, and a selectedIndex outside 0 until count leaves
        // every dot unselected.
        repeat(count) { index ->
            val isSelected = index == selectedIndex

            val color = if (isSelected)
                Color(0xFF222222)
            else
                Color(0xFF222222).copy(alpha = 0.3f)

            // CircleShape fully rounds the short sides, so a 32 by 8 dp box becomes a pill and an
            // 8 by 8 dp box a circle.
            Box(
                modifier = Modifier
                    .size(
                        width = if (isSelected) 32.dp else 8.dp,
                        height = 8.dp
                    )
                    .clip(CircleShape)
                    .background(color)
            )
        }
    }
}
