/*
 * Colours, gradients, a font and modifiers for the app's dark look, plus the MaterialTheme wrapper
 * that feeds three of those colours into the colour scheme.
 */
package com.example.aiphotoenhancer.boostart.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.example.aiphotoenhancer.boostart.R

/**
 * Gradient start colour and the scheme's primary.
 */
val purpleStart = Color(0xFF7C4DFF)
val pinkEnd = Color(0xFFE040FB)
val containerColor = Color(0xFF1E1E28)
val whiteCFCFCF_5F5F5F = Color(0xFFCFCFCF)

/** Backdrop of the full-screen popups. */
val poplogoBg = Color(0xFF101018)

/** The app's full-screen background gradient. */
val gradientBrush = Brush.verticalGradient(listOf(Color(0xFF1B1530), Color(0xFF0E0E14)))

/**
 * Private, so the purple-to-pink gradient is reached only through the button and border modifiers
 * below; it runs from left to right.
 */
private val primaryGradient = Brush.horizontalGradient(listOf(purpleStart, pinkEnd))

val appFontFamilyComfortaa = FontFamily(Font(R.font.comfortaa))

/** The filled gradient background of the app's primary buttons. */
fun Modifier.primaryButtonBackground(): Modifier = background(primaryGradient, RoundedCornerShape(12.dp))

/** A gradient outline around a picked photo or card. */
fun Modifier.borderGradient(radius: Dp = 12.dp): Modifier = border(2.dp, primaryGradient, RoundedCornerShape(radius))

@Composable
fun AIWallpaperAndroidTheme(content: @Composable () -> Unit) {
    // Only primary, secondary and surface are overridden; every other scheme colour keeps its
    // darkColorScheme default, so Material components pick up just these three.
    MaterialTheme(
        colorScheme = darkColorScheme(primary = purpleStart, secondary = pinkEnd, surface = containerColor),
        content = content
    )
}
