/*
 * Builds the continue button label from the current number of selected Uris and a fixed maximum.
 * Because the label reads the MutableState value, it recomposes whenever the list is replaced.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

class ContinueButtonContent(
    private val maxSelectCount: Int,
    private val selectedUris: MutableState<List<Uri>>
) {
    @Composable
    fun RowScope.ContinueLabel() {
        // With 2 photos selected and a maximum of 5, this shows "Continue (2/5)". Nothing here
        // limits the size to the maximum.
        Text(
            text = "Continue (${selectedUris.value.size}/${maxSelectCount})", style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                fontFamily = poppinsFontFamily
            )
        )
    }
}
