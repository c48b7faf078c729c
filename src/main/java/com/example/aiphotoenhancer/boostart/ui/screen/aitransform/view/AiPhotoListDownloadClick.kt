/*
 * Click handler that starts AiPhotoListDownloadAndEncode in a new coroutine scope on the IO
 * dispatcher for an item that carries a geminiModel. Items without one are ignored.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.MixedItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AiPhotoListDownloadClick(
    private val item: MixedItem,
    private val context: Context,
    private val isLoading: MutableState<Boolean>
) :  () -> Unit {
    override fun invoke() {
        item.geminiModel?.let { daum ->
            CoroutineScope(Dispatchers.IO).launch {
                AiPhotoListDownloadAndEncode(daum, context, isLoading).invoke()
            }
        }
    }
}
