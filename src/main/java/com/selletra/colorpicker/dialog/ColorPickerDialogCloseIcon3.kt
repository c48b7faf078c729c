/*
 * Composes a filled close glyph tinted blue400 that carries no text for accessibility services.
 */
package com.selletra.colorpicker.dialog

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import com.selletra.colorpicker.ui.blue400

@Composable
internal fun ColorPickerDialogCloseIcon3() {
    // The tint overrides the default content color, so the glyph stays blue400 whatever color its
    // surroundings provide.
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = null,
        tint = blue400
    )
}
