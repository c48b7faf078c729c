package com.example.aiphotoenhancer.boostart.ui.screen.testing

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

// Keeps the part left of the slider handle: fraction 0.25 on a 400 px wide image keeps x 0..100.
class NewChapterBeforeAfterClipShape(private val fraction: Float) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        return Outline.Rectangle(Rect(0f, 0f, size.width * fraction.coerceIn(0f, 1f), size.height))
    }
}

// Keeps the right half of the image.
class RightHalfClip : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        return Outline.Rectangle(Rect(size.width / 2f, 0f, size.width, size.height))
    }
}

// Keeps the left half of the image.
class LeftHalfClip : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        return Outline.Rectangle(Rect(0f, 0f, size.width / 2f, size.height))
    }
}
