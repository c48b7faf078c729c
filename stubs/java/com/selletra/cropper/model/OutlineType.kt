// Stand-in for the com.selletra.cropper library (not served here): written from this app's calls.
package com.selletra.cropper.model

/** Kind of crop outline. The app only uses the rectangle. */
enum class OutlineType {
    Rect
}
