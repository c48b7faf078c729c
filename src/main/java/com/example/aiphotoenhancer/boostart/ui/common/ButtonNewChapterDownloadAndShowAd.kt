/*
 * Draws a rounded, gradient-filled row with a small ad icon and a white label, centred, that calls
 * onClick when any part of the row is tapped.
 */
package com.example.aiphotoenhancer.boostart.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.theme.primaryButtonBackground
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * The primary "download" button of the success screens, marked with the ad icon because the
 * download is unlocked by watching an ad. The caller's modifier sets the size.
 */
@Composable
fun ButtonNewChapterDownloadAndShowAd(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The modifier order matters: clip comes first, so the background drawn by
    // primaryButtonBackground and the ripple from clickable both follow the 12dp corners. Padding
    // comes last, so it insets the icon and text while the padded area still counts as part of the
    // tap target.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .primaryButtonBackground()
            .clickable { onClick() }
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fixed at 20dp whatever height the caller gives the row; the row centres it vertically.
        Image(
            painter = painterResource(R.drawable.ic_ads_paywall),
            contentDescription = "",
            modifier = Modifier.size(20.dp)
        )
        // Together with the icon, this takes 28dp of the width before the label.
        Spacer(modifier = Modifier.width(8.dp))
        // No maxLines is set, so a long label wraps within the caller's width. That width is
        // reduced by the 40dp of horizontal padding and the 28dp taken by the icon and gap.
        Text(
            text = text,
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = poppinsFontFamily
            )
        )
    }
}
