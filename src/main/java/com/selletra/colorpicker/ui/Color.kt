package com.selletra.colorpicker.ui

import androidx.compose.ui.graphics.Color

// Tint of the colour picker dialogs' close icons.
val blue400 = Color(0xFF42A5F5)
