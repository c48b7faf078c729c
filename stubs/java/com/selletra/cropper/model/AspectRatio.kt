// Stand-in for the com.selletra.cropper library (not served here): written from this app's calls.
package com.selletra.cropper.model

/**
 * Width over height of the crop frame. A value of 0 (or less) means "no ratio": the frame is free,
 * or, when a fixed ratio is asked for, it takes the image's own ratio.
 */
data class AspectRatio(val value: Float) {
    /** `AspectRatio(16f, 9f)`; `AspectRatio(0f, 0f)` is the free frame. */
    constructor(width: Float, height: Float) : this(if (width > 0f && height > 0f) width / height else 0f)

    val isOriginal: Boolean get() = value <= 0f

    companion object {
        val Original = AspectRatio(0f)
    }
}
