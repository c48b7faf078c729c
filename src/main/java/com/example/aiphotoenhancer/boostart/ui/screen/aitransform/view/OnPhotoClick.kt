package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState

/**
 * Toggles uri in the selection: a selected uri is removed, another is appended while fewer than
 * maxSelectCount are chosen, otherwise a toast says the limit is reached. A new list is assigned
 * each time, so readers of the state recompose.
 */
fun onPhotoClick(
    maxSelectCount: Int,
    uri: Uri,
    context: Context,
    selectedUris: MutableState<List<Uri>>
) {
    if (uri in selectedUris.value) {
        selectedUris.value = selectedUris.value - uri
    } else if (selectedUris.value.size < maxSelectCount) {
        selectedUris.value = selectedUris.value + uri
    } else {
        Toast.makeText(
            context,
            "You can select up to $maxSelectCount photo(s).",
            Toast.LENGTH_SHORT
        ).show()
    }
}
