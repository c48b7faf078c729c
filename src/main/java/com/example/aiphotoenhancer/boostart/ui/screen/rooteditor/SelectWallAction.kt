/*
 * Handles a tap on a wall model, choosing its behaviour from a remote config flag.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.content.Context
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.AISelectPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs

class SelectWallAction(
    private val mainTabViewViewModel: MainTabViewViewModel,
    private val wall: NewChapterAIPhotoStableModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // When the flag is set, the wall is only stored as selected; otherwise it is stored with
        // navigation and the photo picker activity opens.
        if (RemoteConfigPrefs.isShowBottomSheetTryNow) {
            mainTabViewViewModel.updateSelectedStableModel(wall)
        } else {
            mainTabViewViewModel.updateSelectedStableModelWithNavigate(wall)
            AISelectPhotoActivity.start(
                context,
                wall.id.toString(),
                wall.thumbnails.firstOrNull()?.path?.preview ?: "",
            )
        }
    }
}
