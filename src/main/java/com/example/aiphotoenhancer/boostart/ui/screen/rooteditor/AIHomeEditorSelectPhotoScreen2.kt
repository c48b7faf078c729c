/*
 * Shows a photo picker screen for one AIHomeEditorType and then opens the matching editor
 * activity. The screen takes a gallery view model and a native-ad setup state, checks the media
 * permission before loading albums, and passes its state holders down to the content composable. A
 * photo from the system picker is stored as a URI string, and startActivity then routes it by
 * type. The same remembered state objects are shared by the picker callback, the content and
 * startActivity, so they see the same selection.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.SuperApplication
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.crop.AiEnhancerCropPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.GalleryViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.GalleryViewModelFactory
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.RemoveObjectDetailActivity
import com.example.aiphotoenhancer.boostart.ui.screen.removebackground.activity.RemoveBackgroundCropPhotoActivity

@Composable
fun AIHomeEditorSelectPhotoScreen2(mainTabViewViewModel: MainTabViewViewModel, type: AIHomeEditorType, flag: Boolean) {
    val context = LocalContext.current
    val factory = GalleryViewModelFactory(SuperApplication.getInstance())
    // viewModel() hands back the existing instance for this owner across recompositions, so the
    // factory only matters when the model is first created.
    val _galleryModel = viewModel<GalleryViewModel>(factory = factory)
    _galleryModel.albums.collectAsState()
    val images = _galleryModel.images.collectAsState()
    val albumSelected = _galleryModel.albumSelected.collectAsState()

    var showFlag = remember { mutableStateOf(false) }
    // Null means no template drawable is chosen; startActivity then falls back to temp_1.
    val selectedImageRes = remember { mutableStateOf<Int?>(null) }
    val selectedImageUri = remember { mutableStateOf<String?>(null) }

    // Only Enhanced uses the blurred drawables; every other type, such as RemoveBackground, gets
    // temp_3 and temp_5.
    val templates = if (type == AIHomeEditorType.Enhanced) listOf(R.drawable.temp_3_blur, R.drawable.temp_5_blur) else listOf(R.drawable.temp_3, R.drawable.temp_5)
    val transformTemplates = if (type == AIHomeEditorType.Enhanced) listOf(R.drawable.tem_3_blur_transfrom, R.drawable.tem_5_blur_transfrom) else listOf(R.drawable.temp_3_transform, R.drawable.temp_5_transform)

    val setupModel = mainTabViewViewModel.setupNativeInAppModel.collectAsState()

    // A Unit key runs this once when the screen enters composition, not on each recomposition.
    LaunchedEffect(Unit) {
        mainTabViewViewModel.updateShowNativeCollaspe(true)
    }

    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            Log.d("DKM Android", "a hai "+uri)
            val delta = uri
            // The URI is kept as a string because the editor activities take a String path.
            selectedImageUri.value = delta.toString()
            // selectedImageRes is passed unchanged, so a template chosen earlier goes along with
            // the picked URI.
            startActivity(type, context, selectedImageUri, selectedImageRes)

        } else {
            Toast.makeText(context, "Pick photo failed, please try again!", Toast.LENGTH_SHORT).show()
        }
    }

    // Android 13+ reads images through the granular media permission
    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }

    // Albums load here only after the user grants the permission at runtime.
    val launcherPermission = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            _galleryModel.loadAlbums()
        } else {
            Toast.makeText(context, "Permission denied", Toast.LENGTH_SHORT).show()
        }
    }

    // If the permission is already granted, albums load at once and no prompt is shown.
    LaunchedEffect(Unit) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            _galleryModel.loadAlbums()
        } else {
            launcherPermission.launch(permission)
        }
    }

    BackgroundView {
        // AIHomeEditorSelectPhotoScreen2Content returns a value that is invoked at once by the
        // trailing (), inside the background.
        AIHomeEditorSelectPhotoScreen2Content(
            launcher, templates, transformTemplates, type, context, images, flag, showFlag,
            albumSelected, selectedImageRes, selectedImageUri, setupModel, _galleryModel
        )()
    }
}

/**
 * Routes the shared selection to an editor activity; a missing URI becomes an empty string and a
 * missing drawable becomes temp_1.
 */
internal fun startActivity(
    type: AIHomeEditorType,
    context: Context,
    selectedImageUri: MutableState<String?>,
    selectedImageRes: MutableState<Int?>
) {
    when (type) {
        AIHomeEditorType.Enhanced -> {
            AiEnhancerCropPhotoActivity.start(
                context,
                selectedImageUri.value ?: "",
                selectedImageRes.value ?: R.drawable.temp_1
            )
        }

        AIHomeEditorType.RemoveBackground -> {
            RemoveBackgroundCropPhotoActivity.start(
                context,
                selectedImageUri.value ?: "",
                selectedImageRes.value ?: R.drawable.temp_1
            )
        }

        AIHomeEditorType.RemoveObject -> {
            RemoveObjectDetailActivity.start(
                context,
                selectedImageUri.value ?: "",
                selectedImageRes.value ?: R.drawable.temp_1
            )
        }
        // For AITransform nothing is launched, so picking a photo for this type opens no screen.
        AIHomeEditorType.AITransform -> {
        }
    }
}
