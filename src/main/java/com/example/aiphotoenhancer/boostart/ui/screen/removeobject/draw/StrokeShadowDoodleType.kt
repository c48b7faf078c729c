package com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw

/**
 * Stroke tool of a segment; Normal carries the stroke width in px.
 */
sealed class StrokeShadowDoodleType {
    data class Normal(val width: Float) : StrokeShadowDoodleType()
}
