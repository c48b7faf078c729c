package com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw

/**
 * Stroke style choice; Random has no value, the others carry a name or hex string.
 */
sealed class StrokeLineDoodleType {
    object Random : StrokeLineDoodleType()
    data class Image(val name: String) : StrokeLineDoodleType()
    data class Color(val hex: String) : StrokeLineDoodleType()
}
