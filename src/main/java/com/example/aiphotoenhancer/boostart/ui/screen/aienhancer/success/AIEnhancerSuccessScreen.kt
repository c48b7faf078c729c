/*
 * Holds two composable lambdas that draw black-tinted back and home icons from drawable resources,
 * for use wherever a composable icon slot is expected.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.success

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.example.aiphotoenhancer.boostart.R

val backIcon: @Composable () -> Unit = { Icon(painter = painterResource(id = R.drawable.ic_back), contentDescription = "Back", tint = Color.Black) }

val homeIcon: @Composable () -> Unit = { Icon(painter = painterResource(id = R.drawable.ic_back_to_home), contentDescription = "Home", tint = Color.Black) }
