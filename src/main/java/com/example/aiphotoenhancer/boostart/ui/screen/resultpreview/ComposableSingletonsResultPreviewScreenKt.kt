/*
 * A shared composable lambda that draws the back icon from a drawable resource and gives it no
 * content description.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.resultpreview

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.example.aiphotoenhancer.boostart.R

val backIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_back_preview_model),
        contentDescription = null
    )
}
