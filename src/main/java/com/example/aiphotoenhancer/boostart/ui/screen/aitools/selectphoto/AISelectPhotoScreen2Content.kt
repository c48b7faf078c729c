/*
 * Draws the photo-selection screen from state that its caller owns and passes in. The class holds
 * none of its own. It reads albumImages, selectedAlbum and showSelectAlbum, toggles
 * showSelectAlbum from the header, and hands selectedUri, selectedIdTemplate and selectTrigger to
 * the grid content. invoke first lays out the header, grid and optional ad in a Column. It then
 * adds a second full-size Box with two AnimatedVisibility layers, a fading overlay and a sliding
 * album list, both driven by showSelectAlbum. The grid items, the overlay and the album list are
 * built by separate content classes, each called with the current scope.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeNoneMediaView
import com.example.aiphotoenhancer.boostart.utils.bottomSafeArea
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.SetupNativeInAppModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea

/**
 * Renders the photo-selection screen: a header with the album toggle, a three-column grid (picker
 * button, bundled templates, then album photos), an optional native ad, and the album overlay
 * drawn on top. Selection is written back through selectedUri and selectedIdTemplate.
 */
internal class AISelectPhotoScreen2Content(
    private val pickMedia: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val albumImages: State<List<ImageItem>>,
    private val showNativeCollapse: Boolean,
    private val context: Context,
    private val showSelectAlbum: MutableState<Boolean>,
    private val selectedAlbum: State<Album?>,
    private val selectedUri: MutableState<String?>,
    private val selectedIdTemplate: MutableState<Int?>,
    private val selectTrigger: MutableIntState,
    private val nativeInAppModel: State<SetupNativeInAppModel>,
    private val viewModel: GalleryViewModel
) {
    @Composable
    operator fun invoke() {
        // Full-size container for the header, the grid and the ad.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        )
        {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header is padded down by the top safe area so it sits below the status bar.
                Box(
                    modifier = Modifier.padding(top = topSafeArea().dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The row is 50 − 14 = 36dp tall. This is the same 36dp that the album list
                    // adds below the safe area, so the list opens directly under this header.
                    Row(
                        modifier = Modifier
                            .height(50.dp - 14.dp)
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Back casts context to Activity, so this content must be created with an
                        // Activity context, or the cast throws.
                        Image(
                            painter = painterResource(id = R.drawable.ic_back),
                            contentDescription = "",
                            modifier = Modifier
                                .size(30.dp)
                                .clickable { (context as Activity).onBackPressed() },
                            colorFilter = ColorFilter.tint(Color(0xFF333333))
                        )
                        Row(
                            modifier = Modifier
                                .padding(start = 28.dp)
                                .clickable {
                                    // This flips the one state that shows both overlay layers and
                                    // rotates the arrow. A second tap closes the list.
                                    showSelectAlbum.value = !showSelectAlbum.value
                                },
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // A null album is shown as "All". The long-name overflow setting is
                            // Ellipsis.
                            Text(
                                text = selectedAlbum.value?.name ?: "All",
                                style = TextStyle(
                                    color = Color(0xFF333333),
                                    fontSize = 17.sp,
                                    fontWeight = FontWeight(600),
                                    fontFamily = poppinsFontFamily,
                                ),
                                overflow = TextOverflow.Ellipsis
                            )
                            // The arrow turns 180° while the album list is open and returns when
                            // it closes.
                            Image(
                                painter = painterResource(id = R.drawable.ic_drop_down),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(24.dp)
                                    .rotate(if (showSelectAlbum.value) 180f else 0f),
                                colorFilter = ColorFilter.tint(Color(0xFF333333))
                            )
                        }
                        // The weighted Spacer takes the rest of the row width after the back icon
                        // and the album toggle.
                        Spacer(Modifier.weight(1f))

                    }
                }
                // The key is the State holder, not its list. The content reads albumImages.value
                // when the grid builds its items, so a new list still reaches the grid.
                val gridContent = remember(pickMedia, albumImages) {
                    AISelectPhotoScreen2GridContent(pickMedia, selectedUri, selectedIdTemplate, selectTrigger, albumImages)
                }

                // weight(1f) makes the grid take the height left over, so the ad below keeps its
                // fixed 140dp.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 14.dp)

                        .padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    content = gridContent
                )

                //AdsConfig Native none
                if(!showNativeCollapse && nativeInAppModel.value.showNativeWhenSelectPhoto == true) {
                    // Only half of the bottom safe area is used as bottom padding, for example 24
                    // becomes 12dp.
                    NewChapterNativeNoneMediaView(
                        Modifier
                            .padding(top = 10.dp)
                            .padding(bottom = (bottomSafeArea() / 2).dp)
                            .fillMaxWidth()
                            .height(140.dp),
                        Color(0xFFF75555)
                    )
                }
            }

        }
        // This Box comes after the main layout, so the album overlay is drawn above the header and
        // grid.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Both layers read the same showSelectAlbum and use 200ms fades, so they enter and
            // leave together. Only the second layer also slides.
            AnimatedVisibility(
                visible = showSelectAlbum.value,
                enter = fadeIn(
                    animationSpec = tween(durationMillis = 200),
                    initialAlpha = 0f
                ),
                exit = fadeOut(
                    animationSpec = tween(durationMillis = 200),
                    targetAlpha = 0f
                )
            ) {
                // This layer only fades. The album list below fades and slides.
                AISelectPhotoScreen2OverlayContent(showSelectAlbum)(this)
            }
            // The list sits below the status bar plus the 36dp header. Its slide offset of -it
            // moves it by its own full height, so it enters from above.
            AnimatedVisibility(
                visible = showSelectAlbum.value,
                modifier = Modifier
                    .padding(top = topSafeArea().dp + 36.dp),
                enter = fadeIn(
                    animationSpec = tween(durationMillis = 200),
                    initialAlpha = 0f
                ) + slideInVertically(initialOffsetY = { -it }),
                exit = fadeOut(
                    animationSpec = tween(durationMillis = 200),
                    targetAlpha = 0f
                ) + slideOutVertically(targetOffsetY = { -it })
            ) {
                // The album content gets the view model and showSelectAlbum. The
                // AnimatedVisibilityScope is passed in as the call argument.
                AISelectPhotoScreen2AlbumContent(viewModel, showSelectAlbum)(this)
            }
        }
    }
}
