/*
 * Clears the loading flag, then opens AiTransformChoosePhotoActivity with the Daum's id as text,
 * its image count converted to Int, and the JSON list of cached paths that the caller has already
 * URL-encoded.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.Daum
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.activity.AiTransformChoosePhotoActivity

class AiPhotoListChooseLambda(
    private val context: Context,
    private val daum: Daum,
    private val encodedPaths: String,
    private val isLoading: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        isLoading.value = false
        AiTransformChoosePhotoActivity.start(
            context,
            daum.id.toString(),
            daum.imageCount.toInt(),
            encodedPaths
        )
    }
}
