/*
 * Composes the filled close glyph tinted blue400, marked decorative by giving it no content
 * description.
 */
package com.selletra.colorpicker.dialog

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import com.selletra.colorpicker.ui.blue400

@Composable
internal fun GradientColorPickerDialogCloseIcon3() {
    // No description is set, so accessibility services skip this glyph and rely on its enclosing
    // element for a label.
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = null,
        tint = blue400
    )
}
