/*
 * Shows the photo-selection screen for one home editor type and turns a picked image into the
 * launch of that type's editing activity. The remembered iconId and photoPath states, the system
 * image picker launcher and ad settings from the view model are passed to
 * AIHomeEditorSelectPhotoContent, which draws inside BackgroundView. When the picker returns, its
 * callback stores the URI string and starts the activity chosen by type. A remote config flag can
 * open the picker on entry, and an ad setting asks the view model to show the collapsible native
 * ad.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.crop.AiEnhancerCropPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.RemoveObjectDetailActivity
import com.example.aiphotoenhancer.boostart.ui.screen.removebackground.activity.RemoveBackgroundCropPhotoActivity
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs
import kotlinx.coroutines.delay

@Composable
fun AIHomeEditorSelectPhotoScreen(mainTabViewViewModel: MainTabViewViewModel, type: AIHomeEditorType) {
    // Starts as null, so each activity launch falls back to R.drawable.temp_1 until something
    // holding this state sets it.
    val iconId = remember { mutableStateOf<Int?>(null) }
    val photoPath = remember {mutableStateOf<String?>(null)}
    val setupNativeInAppModel = mainTabViewViewModel.setupNativeInAppModel.collectAsState()
    // Enhanced uses the blurred preview drawables, and every other type uses the plain ones.
    val tempPreviewIconList = when(type) {
        AIHomeEditorType.Enhanced -> listOf(R.drawable.temp_3_blur, R.drawable.temp_5_blur)
        else -> listOf(R.drawable.temp_3, R.drawable.temp_5)
    }
    val setupNativeInApp = mainTabViewViewModel.setupNativeInAppModel.collectAsState()
    val showNativeAds = mainTabViewViewModel.isShowNativeAds.collectAsState()
    val tempTransformIcon = when(type) {
        AIHomeEditorType.Enhanced -> listOf(R.drawable.tem_3_blur_transfrom, R.drawable.tem_5_blur_transfrom)
        else -> listOf(R.drawable.temp_3_transform, R.drawable.temp_5_transform)
    }
    val proVersion = mainTabViewViewModel.setupNativeInAppModel.collectAsState()
    val context = LocalContext.current
    // The callback gets null when the user leaves the picker without choosing an image, which
    // leads to the toast branch.
    val picker = rememberLauncherForActivityResult(contract = ActivityResultContracts.PickVisualMedia()) {
            photoUrl ->
        if (photoUrl != null) {
            photoPath.value = photoUrl.toString()
            when(type) {
                AIHomeEditorType.Enhanced -> {
                    // photoPath was assigned a non-null string just above, so the empty-string
                    // fallback is not reached here.
                    AiEnhancerCropPhotoActivity.start(context, photoPath.value ?: "", iconId.value ?: R.drawable.temp_1)
                }
                AIHomeEditorType.RemoveBackground -> {
                    RemoveBackgroundCropPhotoActivity.start(context, photoPath.value ?: "", iconId.value ?: R.drawable.temp_1)
                }
                AIHomeEditorType.RemoveObject -> {
                    RemoveObjectDetailActivity.start(context, photoPath.value ?: "", iconId.value ?: R.drawable.temp_1)
                }
                // For AITransform, a picked photo is stored in photoPath but no activity is
                // started.
                AIHomeEditorType.AITransform -> {

                }
            }
        } else {
            Toast.makeText(context, "Pick photo failed, please try again!", Toast.LENGTH_SHORT).show()
        }
    }
    // Opens the photo picker right away when remote config asks for it
    if (RemoteConfigPrefs.autoLaunchPickImage) {
        // Because the effect is keyed on Unit, recompositions do not launch the picker again while
        // the flag stays on. The picker opens after a 300 ms delay.
        LaunchedEffect(Unit) {
            delay(300)
            picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }
    // A null flag counts as false, so the effect runs only when the setting is explicitly true.
    if (setupNativeInAppModel.value.is_show_nt_collapse_or_nt_inApp_in_someWhere == true) {
        LaunchedEffect(Unit) {
            mainTabViewViewModel.updateShowNativeCollaspe(true)
        }
    }
    BackgroundView {
        AIHomeEditorSelectPhotoContent(picker, tempPreviewIconList, tempTransformIcon, type, context, showNativeAds, setupNativeInAppModel, iconId, photoPath, setupNativeInApp)
    }
}
