/*
 * Draws the filled Material close glyph, tinted with the shared blue400 color, as a composable
 * with no text label.
 */
package com.selletra.colorpicker.dialog

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import com.selletra.colorpicker.ui.blue400

@Composable
internal fun ColorPickerDialogCloseIcon1() {
    // A null contentDescription marks the glyph as decorative, so accessibility services announce
    // nothing for it by itself.
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = null,
        tint = blue400
    )
}
