/*
 * Builds a photo-picking screen that resolves a gallery view model, asks for the image-read
 * permission suited to the running Android version, and loads albums once access is granted. A
 * header row holds back, album-toggle and upload controls. Below it, a three-column grid lists two
 * template drawables ahead of the gallery images, followed by a native ad view. The selection
 * lives in two remembered states, a template id and an image uri; the grid item builders write
 * them, and upload reads them. The album picker is drawn over the column, sliding in under the
 * header while its toggle state is true.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.SuperApplication
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeNoneMediaView
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel.NewChapterGalleryViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.viewmodel.NewChapterGalleryViewModelFactory
import com.example.aiphotoenhancer.boostart.utils.bottomSafeArea
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea

/**
 * onCLickSelectImage receives the selected uri and template id, and is only called when at least
 * one of them is non-null; onDidBack fires from the back icon.
 */
@Composable
fun AISelectPhotoComponentView(
    onDidBack: () -> Unit,
    onCLickSelectImage: (String?, Int?) -> Unit,
    ) {

    val owner = LocalViewModelStoreOwner.current
    // error throws IllegalStateException, so this screen cannot render in a composition that
    // provides no ViewModelStoreOwner.
    owner ?: error(
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    )
    // Scoped to the resolved owner, so recompositions and later screens under the same owner get
    // the same instance; the factory is built from the application singleton cast to Application.
    val viewModel = viewModel<NewChapterGalleryViewModel>(
        viewModelStoreOwner = owner,
        factory = NewChapterGalleryViewModelFactory(
            application = SuperApplication.getInstance() as Application,
        ),
    )
    // Each collectAsState subscribes to a view-model flow and recomposes this screen whenever that
    // flow emits a new value.
    val albums by viewModel.albums.collectAsState()
    val images by viewModel.images.collectAsState()
    val selectedAlbum by viewModel.albumSelected.collectAsState()
    // Shared by the header toggle, the arrow rotation and the overlay's visibility, so one flag
    // drives all three.
    val showSelectAlbum = remember { mutableStateOf(false) }
    // Both selection states are handed to the template and gallery item builders, and the upload
    // button treats the pair as empty only when both are null.
    val selectedItemIdTemplate = remember {
        mutableStateOf<Int?>(null)
    }
    val selectedItemUri = remember {
        mutableStateOf<String?>(null)
    }

   val context = LocalContext.current
   // On API 33 and later the media-specific READ_MEDIA_IMAGES is requested; earlier versions use
   // READ_EXTERNAL_STORAGE.
   val permission =
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
           Manifest.permission.READ_MEDIA_IMAGES
       } else {
           Manifest.permission.READ_EXTERNAL_STORAGE
       }

   // On denial only a toast is shown and loadAlbums is not called from here, so albums and images
   // keep whatever the view model starts with.
   val launcher = rememberLauncherForActivityResult(
       contract = ActivityResultContracts.RequestPermission()
   ) { granted ->
       if (granted) viewModel.loadAlbums()
       else Toast.makeText(context, "Permission denied", Toast.LENGTH_SHORT).show()
   }

   // Keyed on Unit, this runs once when the screen enters composition and not on recomposition;
   // already-granted access skips the system dialog.
   LaunchedEffect(Unit) {
       if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
           viewModel.loadAlbums()
       } else {
           launcher.launch(permission)
       }
   }

    BackgroundView  {
        Box (modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The header is 36dp tall below the top safe area; the overlay's top padding
                // repeats that sum so the picker opens just beneath it.
                Row(
                    modifier = Modifier.padding(top = (topSafeArea()).dp)
                        .height(36.dp)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_back),
                        modifier = Modifier.size(30.dp).clickable {
                         onDidBack.invoke()
                        },
                        contentDescription = "",
                    )

                    Row(
                        modifier = Modifier.padding(start = 28.dp).clickable {
                            // Each tap on the album title flips the flag, opening or closing the
                            // picker and turning the arrow 180 degrees.
                            showSelectAlbum.value = !showSelectAlbum.value
                        },
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // With no album selected the title falls back to "All".
                        Text(
                            text = selectedAlbum?.name?: "All",
                            overflow = TextOverflow.Ellipsis,
                            style = TextStyle(
                                color = Color(0xFFFFFFFF),
                                fontSize = 17.sp,
                                fontWeight = FontWeight(600),
                                fontFamily = poppinsFontFamily,
                            )
                        )

                        Image(
                            painter = painterResource(R.drawable.ic_drop_down),
                            modifier = Modifier.size(24.dp)
                                .rotate(if (showSelectAlbum.value) 180f else 0f),
                            contentDescription = "",
                        )
                    }

                    // The weighted spacer takes all leftover width, pushing the upload button to
                    // the row's end.
                    Spacer(modifier = Modifier.weight(1f))
                    // Drawn at 0.6 alpha while nothing is selected and fully opaque once either
                    // state holds a value, but it stays clickable in both cases.
                    Text(
                        stringResource(R.string.upload),
                        modifier = Modifier.alpha(if (selectedItemUri.value == null && selectedItemIdTemplate.value == null) 0.6f else 1f).background(Color(0xFF852DF8), RoundedCornerShape(8.dp)).padding(horizontal =  14.dp, vertical =  4.dp).clickable {
                            // With no selection the tap shows a toast instead of calling the
                            // caller.
                            if(selectedItemUri.value == null && selectedItemIdTemplate.value == null){
                                Toast.makeText(context, "Please select image", Toast.LENGTH_SHORT).show()
                            }else{
                                onCLickSelectImage(selectedItemUri.value, selectedItemIdTemplate.value)
                            }
                        },
                        style = TextStyle(
                            color = Color(0xFFFFFFFF),
                            fontSize =14.sp,
                            fontWeight = FontWeight(500),
                            textAlign = TextAlign.Center,
                            fontFamily = poppinsFontFamily,
                        )
                    )
                }

                // weight(1f) lets the grid fill the height between the header and the fixed-height
                // ad view, scrolling the rest.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.weight(1f).padding(top = 14.dp).padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Template cells are added first, so gallery images begin at grid position 2;
                    // this list is rebuilt on each run of the grid's content lambda.
                    val imageTemps = listOf(
                      R.drawable.temp_1,
                      R.drawable.temp_1,
                    )
                    // AiSelectPhotoItemContent returns a function that is invoked here with the
                    // item scope and index; the template-id state is passed before the uri state.
                    items(imageTemps.size, itemContent = { AiSelectPhotoItemContent(
                        items = imageTemps,
                        selectedItemIdTemplate,
                        selectedItemUri
                    )(this, it) })

                    // The gallery builder is passed directly as itemContent, with the uri state
                    // before the template-id state.
                    items(images.size, itemContent = AiSelectPhotoGridItemContent(
                        items = images,
                        selectedItemUri,
                        selectedItemIdTemplate
                    ))
                }

                 // The ad view is fixed at 140dp, with bottom padding of half the bottom safe area
                 // so it clears the system bar.
                 NewChapterNativeNoneMediaView(
                        modifier = Modifier.padding(top = 8.dp).border(1.dp, Color(0x33ffffff)).padding(bottom = (bottomSafeArea()/2).dp).fillMaxWidth().height(140.dp),
                        color = Color(0xFF852DF8),
                    )
            }
                // Declared after the column inside the Box, so it draws above the grid; it fades
                // and slides in from its own height above over 200ms.
                AnimatedVisibility(
                    visible = showSelectAlbum.value,
                    modifier = Modifier.align(Alignment.TopCenter).padding(top = topSafeArea().dp + 36.dp),
                    enter = fadeIn(tween(200)) + slideInVertically { -it },
                    exit = fadeOut(tween(200)) + slideOutVertically { -it }
                ) {
                    // AiSelectPhotoAlbumPicker returns a function that is invoked with the
                    // AnimatedVisibility scope, and it gets the toggle state so it can close
                    // itself.
                    AiSelectPhotoAlbumPicker(viewModel, showSelectAlbum)(this)
                }
        }
    }
}
