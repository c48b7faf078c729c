/*
 * Wraps a two-argument click callback as a one-argument Daum handler. It always passes null as the
 * model argument.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.Daum

class DaumClickHandler(
    private val onItemClick: (Daum, NewChapterAIPhotoStableModel?) -> Unit
) : (Daum) -> Unit {
    override fun invoke(daum: Daum) {
        // Pass null as default for the second parameter
        onItemClick(daum, null)
    }
}
