/*
 * Shows a full-screen preview of an effect's output image. A blurred, cropped copy fills the
 * background, and a sharp copy with rounded corners and a gradient border sits in the middle. A
 * back button is above the image and a call-to-action button is below it. Tapping the button
 * starts AISelectPhotoActivity with the tool id and the output URL. A native ad view appears under
 * the button only while a flag from MainTabViewViewModel's state flow is true, and the screen
 * recomposes whenever that flag changes.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.previewmodel

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.previewmodel.NativePreviewModelView
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.AISelectPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.resultpreview.backIcon
import com.example.aiphotoenhancer.boostart.ui.theme.primaryButtonBackground

/**
 * The caller's modifier goes only on the outer Box, so the caller sets the screen's size and
 * placement; tool and urlOutput are passed on to the photo selection screen.
 */
@Composable
fun PreviewModelScreen(
    modifier: Modifier = Modifier,
    mainTabViewViewModel: MainTabViewViewModel,
    tool: Int,
    urlOutput: String?,
    urlInput: String?,
) {
    // collectAsState subscribes to the view model's flow and triggers recomposition on each new
    // value; the by delegate hands back the current value.
    val nativeState by mainTabViewViewModel.setupNativeInAppModel.collectAsState()
    // The context is used both for the back button's cast to Activity and for launching the next
    // activity.
    val context = LocalContext.current
    // Box stacks its children in order, so the blurred image drawn first lies beneath the whole
    // Column.
    Box(
        modifier = modifier
    ) {
        // Crop scales the image to cover the full screen, and the 15dp blur turns it into a
        // backdrop behind the sharp copy.
        AsyncImage(
            model = urlOutput,
            modifier = Modifier
                .fillMaxSize()
                .blur(15.dp),
            contentScale = ContentScale.Crop,
            contentDescription = null,
        )
        // Places the back button, the preview, the button and the optional ad from top to bottom.
        Column {
            // statusBarsPadding moves the back button below the status bar before the extra 12dp
            // top offset is added.
            Box(
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(
                        top = 12.dp,
                        start = 16.dp
                    )
            ) {
                // finish() needs the composition's context to be an Activity; any other context
                // makes the cast throw ClassCastException.
                IconButton(
                    onClick = {
                        (context as Activity).finish()
                    },
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .background(
                            color = Color.White.copy(0.8f),
                            RoundedCornerShape(100.dp)
                        )
                        .size(32.dp)
                ) {
                    backIcon()
                }
            }
            // weight(1f) gives this box all the height left over by its siblings, so the preview
            // shrinks when the ad view appears.
            Box(
                modifier = Modifier
                    .weight(1f)
            ) {
                // Padding is applied before clip and border, so the rounded corners and gradient
                // border follow the inset area, not the full box. fillMaxHeight with Crop fills
                // that area vertically.
                AsyncImage(
                    model = urlOutput,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(
                            top = 28.dp,
                            start = 32.dp,
                            end = 32.dp
                        )
                        .fillMaxHeight()
                        .clip(
                            RoundedCornerShape(16.dp)
                        )
                        .border(
                            1.dp,
                            brush = Brush.linearGradient(
                                listOf(
                                    Color.White.copy(0.9f),
                                    Color.White.copy(0.2f),
                                    Color.White,
                                )
                            ),
                            shape = RoundedCornerShape(16.dp)
                        ),
                    contentScale = ContentScale.Crop,
                    contentDescription = null,
                )

            }
            // A null urlOutput reaches the next screen as an empty string through orEmpty, and the
            // Int tool id is passed as its string form.
            Button(
                onClick = {
                    AISelectPhotoActivity.start(
                        context,
                        tool.toString(),
                        urlOutput.orEmpty()
                    )
                },
                modifier = Modifier
                    .padding(
                        top = 40.dp,
                        start = 32.dp,
                        end = 32.dp,
                        bottom = 16.dp
                    )
                    .fillMaxWidth()
                    .primaryButtonBackground()
                    .height(
                        44.dp,
                    ),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                    contentColor = Color.White
                ),
                elevation = ButtonDefaults.buttonElevation(
                    defaultElevation = 0.dp,
                    focusedElevation = 0.dp,
                    pressedElevation = 0.dp,
                    hoveredElevation = 0.dp
                )
            ) {
                // The label comes from string resources, so it follows the device locale.
                Text(stringResource(R.string.try_this_effect_now))
            }
            // The ad view is composed only while the flag is true; when the flag turns false, the
            // ad leaves the composition and the preview grows back.
            if (nativeState.isShowNativeOnPreviewModelScreen) {
                NativePreviewModelView(
                    modifier = Modifier
                        .padding(
                            bottom = 16.dp,
                            start = 32.dp,
                            end = 32.dp,
                        )
                )
            }
        }
    }
}
