/*
 * Shows a photo-selection screen for an AI tool and opens the crop activity once the user chooses
 * a picture. On first composition it asks for the image-read permission if needed and loads
 * gallery albums through GalleryViewModel once access is granted. A single device photo can also
 * be picked with the system photo picker. Every selection goes through updateSelected, which
 * stores either a template id or a uri string and bumps a counter that retriggers the effect that
 * launches the crop activity. AISelectAlbumComponentView draws the loaded albums as a scrollable
 * list and reports a tapped album to its caller.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.SuperApplication
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.crop.AICropPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * Builds the state, launchers and effects here and hands them all to AISelectPhotoScreen2Content,
 * whose returned value is invoked at once inside BackgroundView.
 */
@Composable
fun AISelectPhotoScreen2(
    mainTabViewViewModel: MainTabViewViewModel,
    idGenArtModel: Int,
    previewUrl: String,
    isSelectable: Boolean,
) {
    val application = SuperApplication.getInstance() as Application
    // viewModel() keeps one GalleryViewModel per owner, so recomposition reuses the same instance
    // instead of calling the factory again.
    val viewModel: GalleryViewModel = viewModel(
        factory = GalleryViewModelFactory(application)
    )
    val albums by viewModel.albums.collectAsState()
    // Kept as State objects rather than delegated values so the content can read them itself.
    val images = viewModel.images.collectAsState()
    val albumSelected = viewModel.albumSelected.collectAsState()
    val isExpand = remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs only on the first composition of this screen.
    LaunchedEffect(Unit) {
        mainTabViewViewModel.updateShowNativeCollaspe(true)
    }
    // After updateSelected at most one of these two holds a value.
    val selectedUri = remember { mutableStateOf<String?>(null) }
    val selectedIdTemplate = remember { mutableStateOf<Int?>(null) }
    val context = LocalContext.current

    // A counter is used as the effect key because choosing the same photo twice leaves selectedUri
    // unchanged; for example a second pick of one uri moves the count from 1 to 2, so the crop
    // screen opens again.
    val updateCount = remember { mutableIntStateOf(0) }

    // Opens the crop screen whenever a new selection is made
    LaunchedEffect(updateCount.intValue) {
        // On first composition the count is 0 and nothing is selected, so this return stops the
        // crop screen from opening on entry.
        if (selectedUri.value == null && selectedIdTemplate.value == null) return@LaunchedEffect
        // For a template choice the uri falls back to an empty string, and for a photo choice the
        // template falls back to R.drawable.temp_1.
        AICropPhotoActivity.start(
            context,
            (selectedUri.value ?: ""),
            previewUrl,
            idGenArtModel.toString(),
            idBitMapTemplate = selectedIdTemplate.value ?: R.drawable.temp_1,
            isFromResultGenArt = false
        )
    }
    // Clears both selections first, then sets one by runtime type. Any other value, including
    // null, still bumps the counter, but the effect then finds both empty and returns.
    fun updateSelected(value: Any?) {
        Log.e("selectedItemselectedItem", "updateSelected: $value")
        selectedUri.value = null
        selectedIdTemplate.value = null
        if (value is Int) {
            selectedIdTemplate.value = value
        } else if (value is String) {
            selectedUri.value = value
        }
        updateCount.intValue++
    }

    // The picker calls back with a null uri when the user leaves without choosing, which shows the
    // toast instead.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) {
            Log.d("DKM Android", "a hai $uri")
            // updateSelected bumps updateCount, and the effect above opens the crop screen.
            updateSelected(uri.toString())

        } else {
            Toast.makeText(context, "Pick photo failed, please try again!", Toast.LENGTH_SHORT)
                .show()
        }
    }
    // Android 13 (API 33) and later use the media-specific permission. Older versions use external
    // storage read access.
    val readPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }

    // Albums load only after the user grants the permission. A refusal shows a toast and leaves
    // the album list unloaded.
    val permissionLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                viewModel.loadAlbums()
            } else {
                Toast.makeText(context, "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    // Runs once and skips the permission prompt when access was already granted.
    LaunchedEffect(Unit) {
        if (ContextCompat.checkSelfPermission(
                context,
                readPermission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(readPermission)
        } else {
            viewModel.loadAlbums()
        }

    }
    val setupNativeInAppModelState = mainTabViewViewModel.setupNativeInAppModel.collectAsState()
    BackgroundView {
        AISelectPhotoScreen2Content(
            launcher,
            images,
            isSelectable,
            context,
            isExpand,
            albumSelected,
            selectedUri,
            selectedIdTemplate,
            updateCount,
            setupNativeInAppModelState,
            viewModel,
        )()
    }
}

/**
 * Shows a fixed 300dp white card that scrolls vertically. It collects the album list on its own,
 * so it updates whenever the view model publishes new albums.
 */
@Composable
fun AISelectAlbumComponentView(viewModel: GalleryViewModel, onCLickSelectAlbum: (Album) -> Unit) {
    val albums by viewModel.albums.collectAsState()
    Column(
        modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .background(Color.White, shape = RoundedCornerShape(8.dp))
            .height(300.dp)
            .verticalScroll(
                rememberScrollState()
            )
    ) {
        // A divider is drawn before every row but the first, so n albums get n−1 dividers.
        albums.forEachIndexed { index, album ->
            if (index != 0) {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(Color.Black.copy(alpha = 0.05f))
                )
            }
            // The Row has no fillMaxWidth, and clickable comes after the padding and height. The
            // tap area is therefore the 64dp-high box that wraps the cover and the texts.
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp)
                    .height(64.dp)
                    .clickable {
                        onCLickSelectAlbum(album)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The cover is clipped to rounded corners and cropped to fill a 48dp square.
                AsyncImage(
                    model = album.coverUri,
                    contentDescription = "",
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .size(48.dp),
                    contentScale = ContentScale.Crop,
                )
                Column(modifier = Modifier.padding(start = 12.dp)) {
                    Text(
                        text = album.name,
                        style = TextStyle(
                            color = Color(0xFF1A1A1A),
                            fontSize = 14.sp,
                            fontFamily = poppinsFontFamily,
                            fontWeight = FontWeight(600)
                        )
                    )
                    // The image count is joined directly to the R.string.images text, with no
                    // separator added in code.
                    Text(
                        text = album.imagesCount.toString() + stringResource(R.string.images),
                        modifier = Modifier.padding(top = 4.dp),
                        style = TextStyle(
                            color = Color(0xFF5A5A5A),
                            fontSize = 12.sp,
                            fontFamily = poppinsFontFamily,
                            fontWeight = FontWeight(400)
                        )
                    )
                }
            }
        }
    }
}
