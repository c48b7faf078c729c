/*
 * Draws a decorative filled close glyph in the blue400 color with no accessibility label attached.
 */
package com.selletra.colorpicker.dialog

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import com.selletra.colorpicker.ui.blue400

@Composable
internal fun GradientColorPickerDialogCloseIcon1() {
    // Must run inside a composition, as Icon is a composable; the null description keeps screen
    // readers silent on it.
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = null,
        tint = blue400
    )
}
