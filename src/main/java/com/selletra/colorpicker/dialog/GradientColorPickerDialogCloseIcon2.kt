/*
 * Emits the filled Material close glyph, colored blue400, without any description for
 * accessibility services.
 */
package com.selletra.colorpicker.dialog

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import com.selletra.colorpicker.ui.blue400

@Composable
internal fun GradientColorPickerDialogCloseIcon2() {
    // The fixed blue400 tint replaces the ambient content color, and the null description leaves
    // the glyph unannounced.
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = null,
        tint = blue400
    )
}
