/*
 * Handles the try-now action for a MixedItem. When the remote config flag isShowBottomSheetTryNow
 * is on, it only records the item's aiHomeModel as selected in the view model. Otherwise it
 * records it with navigation and starts AISelectPhotoActivity with the model id and the first
 * thumbnail's preview path.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import android.content.Context
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.AISelectPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.MixedItem
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs

class AiPhotoListOpenTryNow(
    private val model: MainTabViewViewModel,
    private val item: MixedItem,
    private val context: Context
) :  () -> Unit {
    override fun invoke() {
        if (RemoteConfigPrefs.isShowBottomSheetTryNow) {
            // aiHomeModel must be non-null here, or the !! throws.
            model.updateSelectedStableModel(item.aiHomeModel!!)
        } else {
            model.updateSelectedStableModelWithNavigate(item.aiHomeModel!!)
            AISelectPhotoActivity.start(
                context,
                item.aiHomeModel?.id.toString(),
                item.aiHomeModel?.thumbnails?.firstOrNull()?.path?.preview ?: ""
            )
        }
    }
}
