/*
 * Shows the filled Material close glyph in blue400 and gives it no accessibility description.
 */
package com.selletra.colorpicker.dialog

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import com.selletra.colorpicker.ui.blue400

@Composable
internal fun ColorPickerDialogCloseIcon2() {
    // With no description, a screen reader skips this glyph; a spoken label has to come from the
    // element that wraps it.
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = null,
        tint = blue400
    )
}
