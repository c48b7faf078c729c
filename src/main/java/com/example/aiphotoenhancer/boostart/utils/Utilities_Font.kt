/*
 * Poppins regular family, used for text such as the settings row labels.
 */
package com.example.aiphotoenhancer.boostart.utils

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.example.aiphotoenhancer.boostart.R

val poppinsFontFamily = FontFamily(Font(R.font.poppins_regular))
