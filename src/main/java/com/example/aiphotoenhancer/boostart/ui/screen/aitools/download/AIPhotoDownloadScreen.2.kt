package com.example.aiphotoenhancer.boostart.ui.screen.aitools.download

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.example.aiphotoenhancer.boostart.R

/**
 * Black tint overrides the drawable's own colours; "Back" is the label accessibility services
 * read.
 */
val backButton1: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_back_preview_model),
        contentDescription = "Back",
        tint = Color.Black
    )
}

/**
 * Same tint and labelling rules as the back icon.
 */
val homeButton1: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_back_to_home),
        contentDescription = "Home",
        tint = Color.Black
    )
}
