/*
 * Shows the white Generate text centred on the primary button background, followed by an ad icon
 * only while isShowAds is true. isShowAds.value is read during composition, so the icon appears or
 * disappears whenever that State changes.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.removebackground

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
 * Label of the Generate button. While ads are on, the ad icon tells that a rewarded ad plays first.
 */
@Composable
internal fun ButtonContent(context: Context, isShowAds: State<Boolean>) {
    // fillMaxSize takes the parent button's size, so the background covers the whole button and
    // the Row stays centred in it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .primaryButtonBackground(),
        contentAlignment = Alignment.Center
    ) {
        // spacedBy(8.dp) only adds a gap between children. With no icon, the text alone is centred
        // with no trailing space.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text comes from context.getString rather than stringResource, so it uses
            // whatever locale the passed context holds.
            Text(
                text = context.getString(R.string.generate),
                style = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = poppinsFontFamily,
                    color = Color.White
                )
            )
            if (isShowAds.value) {
                Image(
                    painter = painterResource(id = R.drawable.ic_watch_ads),
                    contentDescription = "",
                    modifier = Modifier.size(23.4.dp)
                )
            }
        }
    }
}
