/*
 * Renders a photo-picking screen: a header with a back arrow and an album toggle, a three-column
 * grid with a system-picker tile, template thumbnails and the chosen album's images, an optional
 * native ad, and an album dropdown drawn over it all. All screen state comes in as Compose state
 * objects owned by the caller. showSelectAlbum is flipped by the header title, the dimmed backdrop
 * and the empty-album panel, and it drives both overlay animations. Tapping a template or an image
 * stores that choice in selectedIdTemplate or selectedUri, then starts
 * AIHomeEditorSelectToolActivity with that choice and whatever the other state last held. template
 * and realContentTemplateRequest are read as parallel lists by index.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeNoneMediaView
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.Album
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.GalleryViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.ImageItem
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.bottomSafeArea
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.SetupNativeInAppModel

/**
 * Holds the screen's inputs and state handles so the composable body can be called as a plain
 * invoke(). It does not own the state: changes to showSelectAlbum, selectedIdTemplate and
 * selectedUri are seen by the caller.
 */
internal class AIHomeEditorSelectPhotoScreen2Content(
    private val pickMedia: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val template: List<Int>,
    private val realContentTemplateRequest: List<Int>,
    private val type: AIHomeEditorType?,
    private val context: Context,
    private val albumImages: State<List<ImageItem>>,
    private val showNativeCollapse: Boolean,
    private val showSelectAlbum: MutableState<Boolean>,
    private val selectedAlbum: State<Album?>,
    private val selectedIdTemplate: MutableState<Int?>,
    private val selectedUri: MutableState<String?>,
    private val setupNativeInAppModel: State<SetupNativeInAppModel>,
    private val viewModel: GalleryViewModel
) {
    /**
     * Emits two full-size Boxes one after the other: the main column first, then the album
     * overlay. Where the parent stacks its children, the overlay draws above the grid.
     */
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Pushes the header down by the top safe area, given by topSafeArea() and
                // converted with dp.
                Box(
                    Modifier
                        .padding(
                            top = topSafeArea().dp
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The 36dp height matters: the dropdown panel below is offset by topSafeArea()
                    // plus the same 36dp, so it opens directly under this row.
                    Row(
                        Modifier
                            .height(36.dp)
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The back tap casts context to Activity, so this screen must be given an
                        // Activity context or the tap throws ClassCastException.
                        Image(
                            painter = painterResource(id = R.drawable.ic_back),
                            contentDescription = "",
                            modifier = Modifier
                                .size(30.dp)
                                .clickable { (context as Activity).onBackPressed() },
                            colorFilter = ColorFilter.tint(color = Color(0xFF333333))
                        )



                        // Tapping the album name or arrow toggles the dropdown. The scrim and the
                        // empty panel toggle it the same way.
                        Row(
                            modifier = Modifier
                                .padding(start = 28.dp)
                                .clickable { showSelectAlbum.value = !showSelectAlbum.value },
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // A null selectedAlbum is shown as "All".
                            Text(
                                text = selectedAlbum.value?.name ?: "All",
                                overflow = TextOverflow.Ellipsis,
                                style = TextStyle(
                                    color = Color(0xFF333333),
                                    fontSize = 17.sp,
                                    fontWeight = FontWeight(600),
                                    fontFamily = poppinsFontFamily
                                )
                            )
                            // The arrow points up (rotated 180 degrees) while the dropdown is open
                            // and down otherwise.
                            Image(
                                painter = painterResource(id = R.drawable.ic_drop_down),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(24.dp)
                                    .rotate(if (showSelectAlbum.value) 180f else 0f),
                                colorFilter = ColorFilter.tint(color = Color(0xFF333333)),
                            )
                        }

                        Spacer(modifier = Modifier.weight(1f))


                    }
                }


                // weight(1f) gives the grid whatever height is left after the header and the
                // optional 140dp ad, so the ad stays pinned at the bottom.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 14.dp)
                        .padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // The grid's own LazyGridScope is passed as the last argument, because
                    // galleryGridContent is a plain function and adds its items through that
                    // scope.
                    galleryGridContent(
                        template,
                        pickMedia,
                        realContentTemplateRequest,
                        type,
                        context,
                        selectedIdTemplate,
                        selectedUri,
                        albumImages,
                        this
                    )
                }


                // The double negation reduces to showNativeWhenSelectPhoto == true. The ad appears
                // only when showNativeCollapse is false and that flag is exactly true, so false or
                // null hides it.
                if (!showNativeCollapse && !(setupNativeInAppModel.value.showNativeWhenSelectPhoto != true)) {
                    // Bottom padding is half the bottom safe area: an inset of 48 gives 24dp.
                    NewChapterNativeNoneMediaView(
                        Modifier
                            .padding(top = 10.dp)
                            .padding(bottom = bottomSafeArea().div(2).dp)
                            .fillMaxWidth()
                            .height(140.dp), Color(0xFFF75555)
                    )
                }
            }
        }


        // Holds the overlay layer. Both children read showSelectAlbum, so they appear and
        // disappear together.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // A translucent black scrim that fades in and out over 200ms, with no slide.
            AnimatedVisibility(
                visible = showSelectAlbum.value,
                enter = fadeIn(
                    animationSpec = tween(
                        durationMillis = 200,
                        delayMillis = 0
                    )
                ),
                exit = fadeOut(
                    animationSpec = tween(
                        durationMillis = 200,
                        delayMillis = 0
                    )
                )
            ) {
                // The scrim fills the screen and closes the dropdown when tapped anywhere outside
                // the panel.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(Color(0x30000000))
                        .clickable { showSelectAlbum.value = !showSelectAlbum.value },
                    contentAlignment = Alignment.TopCenter
                ) {

                }
            }


            // The panel is padded to start just under the header row and slides from a full height
            // above (-it is its own measured height) while it fades.
            AnimatedVisibility(
                visible = showSelectAlbum.value,
                modifier = Modifier.padding(
                    top = topSafeArea().dp + 36.dp
                ),
                enter = fadeIn(
                    animationSpec = tween(
                        durationMillis = 200,
                        delayMillis = 0
                    )
                ) + slideInVertically(initialOffsetY = { -it }),
                exit = fadeOut(
                    animationSpec = tween(
                        durationMillis = 200,
                        delayMillis = 0
                    )
                ) + slideOutVertically(targetOffsetY = { -it })
            ) {
                // If the view model has albums, the selector is shown. AlbumSelectorContent
                // returns Unit, not null, so the run branch runs only when the album list is
                // empty.
                viewModel.albums.value.takeIf { it.isNotEmpty() }?.let {
                    AlbumSelectorContent(viewModel, showSelectAlbum)
                } ?: run {
                    // The empty-state panel also toggles showSelectAlbum, so tapping the message
                    // closes the dropdown.
                    Box(
                        Modifier
                            .padding(vertical = 16.dp, horizontal = 16.dp)
                            .background(Color.White, shape = RoundedCornerShape(16.dp))
                            .padding(horizontal = 16.dp, vertical = 30.dp)
                            .clickable { showSelectAlbum.value = !showSelectAlbum.value },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            "Not found any images",
                            style = TextStyle(
                                fontSize = 14.sp,
                                fontWeight = FontWeight(600),
                                color = Color(0xFF333333),
                                fontFamily = poppinsFontFamily
                            )
                        )
                    }
                }
            }
        }


    }

    // Grid content: a picker tile, then the templates, then the images of the selected album
    @OptIn(ExperimentalGlideComposeApi::class)
    private fun galleryGridContent(
        template: List<Int>,
        pickMedia: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
        realContentTemplateRequest: List<Int>,
        type: AIHomeEditorType?,
        context: Context,
        selectedIdTemplate: MutableState<Int?>,
        selectedUri: MutableState<String?>,
        albumImages: State<List<ImageItem>>,
        gridScope: LazyGridScope
    ) {

        // The picker tile is always grid position 0, ahead of templates and photos.
        gridScope.item {
            PickPhotoItemContent(pickMedia)
        }

        // Each template drawable at index i is paired with realContentTemplateRequest[i]. That id
        // is what gets stored, compared and sent, so realContentTemplateRequest needs at least as
        // many entries as template or the lookup throws IndexOutOfBoundsException. For example,
        // index 2 sends realContentTemplateRequest[2].
        gridScope.itemsIndexed(template) { index, templateRes ->
            val realIndexTemplate = realContentTemplateRequest[index]

            Box(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clickable {
                        // The id is stored before launching the activity, so this grid redraws
                        // with the check mark on this tile.
                        selectedIdTemplate.value = realIndexTemplate
                        val intent = Intent(
                            context,
                            AIHomeEditorSelectToolActivity::class.java
                        ).apply {
                            // Here "newUri" carries selectedUri as a nullable String. It is null
                            // if no photo has been tapped yet.
                            putExtra("newUri", selectedUri.value)
                            putExtra("IdTemplate", realIndexTemplate)
                            // The enum name is sent, or null when type is null.
                            putExtra("type", type?.name)
                        }
                        context.startActivity(intent)
                    },
                contentAlignment = Alignment.BottomCenter
            ) {
                Image(
                    painter = painterResource(id = templateRes),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )

                // The check mark goes on every template whose mapped id equals the stored one, so
                // repeated ids in realContentTemplateRequest mark several tiles.
                if (selectedIdTemplate.value == realIndexTemplate) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_check_photo),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
        }

        // Album images follow the templates in the grid and come from albumImages as it stands
        // when the grid content is built.
        gridScope.items(albumImages.value) { image ->
            Box(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clickable {
                        // The tapped image is stored as a string, the same form the template tap
                        // later sends under "newUri".
                        selectedUri.value = image.uri.toString()
                        val intent = Intent(
                            context,
                            AIHomeEditorSelectToolActivity::class.java
                        ).apply {
                            // Here "newUri" carries the Uri object itself, not a String as in the
                            // template branch, so the receiving activity sees either type under
                            // this key.
                            putExtra("newUri", image.uri)
                            // Sends the last chosen template id. It is null when no template has
                            // been tapped.
                            putExtra("IdTemplate", selectedIdTemplate.value)
                            putExtra("type", type?.name)
                        }
                        context.startActivity(intent)
                    },
                contentAlignment = Alignment.BottomCenter
            ) {
                // Glide loads the image from its uri and crops it to fill the square tile.
                GlideImage(
                    model = image.uri,
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
