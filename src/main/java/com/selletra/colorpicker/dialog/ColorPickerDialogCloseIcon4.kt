/*
 * Renders the filled Material close glyph in blue400 as a decorative, unlabeled icon.
 */
package com.selletra.colorpicker.dialog

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import com.selletra.colorpicker.ui.blue400

@Composable
internal fun ColorPickerDialogCloseIcon4() {
    // Since contentDescription is null, the glyph adds no node text for accessibility, leaving any
    // label to its container.
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = null,
        tint = blue400
    )
}
