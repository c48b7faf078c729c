package com.example.aiphotoenhancer.boostart.ui.screen.aitools

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.example.aiphotoenhancer.boostart.R

/**
 * Back icon at 24dp, with no content description.
 */
val lambda1: @Composable () -> Unit = { Icon(painter = painterResource(id = R.drawable.ic_back), contentDescription = "", modifier = Modifier.size(24.dp)) }
