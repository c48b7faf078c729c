package com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw

/**
 * Stroke style choice; Random, Free (follows the finger) and Straight (a line from the center)
 * have no value, the others carry a name or hex string.
 */
sealed class StrokeLineDoodleType {
    object Random : StrokeLineDoodleType()
    object Free : StrokeLineDoodleType()
    object Straight : StrokeLineDoodleType()
    data class Image(val name: String) : StrokeLineDoodleType()
    data class Color(val hex: String) : StrokeLineDoodleType()
}
