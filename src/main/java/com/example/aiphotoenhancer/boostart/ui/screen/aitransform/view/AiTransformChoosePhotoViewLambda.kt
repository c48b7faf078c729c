/*
 * Builds a Compose screen for choosing photos for an AI transform. The screen has a top bar, a
 * three-column grid that opens with an add-photo tile followed by the imported photos, a strip of
 * the current selection, a continue button and an optional native ad. The imported and selected
 * lists live in MutableState objects owned by the caller and are passed into the item composables,
 * so every part reads the same lists. Continue goes on only when exactly maxSelectCount photos are
 * selected; the URIs are then turned into JSON, URL-encoded and passed to
 * AiTransformPreviewActivity.start together with the template id and paths.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeNoneMediaView
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.activity.AiTransformPreviewActivity
import com.example.aiphotoenhancer.boostart.utils.bottomSafeArea
import com.example.aiphotoenhancer.boostart.utils.onBackPress
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.google.gson.Gson
import java.net.URLEncoder

/**
 * Keeps the screen's inputs as constructor values, so a caller can build one instance and render
 * it by calling it like a function, because invoke is an operator.
 */
class AiTransformChoosePhotoViewLambda(
    private val pickMedia: ManagedActivityResultLauncher<PickVisualMediaRequest, List<@JvmSuppressWildcards Uri>>,
    private val maxSelectCount: Int,
    private val context: Context,
    private val selectedTemplateId: String,
    private val paths: String,
    private val importedUris: MutableState<List<Uri>>,
    private val selectedUris: MutableState<List<Uri>>,
    private val isShowAds: State<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The outer Box fills the screen. The Column stacks the top bar, the grid, the optional
        // strip, the button and the ad, and only the grid takes the leftover height.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Top bar with back button and title
                Box(modifier = Modifier.padding(top = topSafeArea().dp)) {

                    // The back button's row shares the enclosing Box with the title, so the two
                    // overlap instead of sitting side by side.
                    Row(
                        modifier = Modifier
                            .height(36.dp)
                            .padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Tapping the icon calls context.onBackPress(). The icon has an empty
                        // content description.
                        Image(
                            painter = painterResource(id = R.drawable.ic_back),
                            contentDescription = "",
                            modifier = Modifier
                                .size(30.dp)
                                .clickable { context.onBackPress() },
                            colorFilter = ColorFilter.tint(Color.Black)
                        )
                        Spacer(modifier = Modifier.weight(1f))

                    }
                    // The title is aligned to the Box centre on its own, so its position does not
                    // depend on the back icon's width. For example, a maxSelectCount of 2 reads
                    // "Select 2 photo(s)".
                    Text(
                        text = "Select $maxSelectCount photo(s)",
                        modifier = Modifier.align(Alignment.Center),
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 18.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = poppinsFontFamily,
                            textAlign = TextAlign.Center,
                        )
                    )
                }

                // Grid of imported photos
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 14.dp)
                        .padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // First item is always the "Add Photo" button
                    item {
                        // The add tile takes grid slot 0 and is given the picker launcher, so
                        // imported photo i appears in slot i + 1. Each imported photo then gets a
                        // fresh AiTransformChoosePhotoViewItem built from the current list
                        // snapshot and the shared selectedUris state.
                        AddPhotoItem(pickMedia)
                    }
                    // Display imported photos

                    items(importedUris.value.size) { index ->
                        with(AiTransformChoosePhotoViewItem(
                            importedUris.value,
                            maxSelectCount,
                            context,
                            selectedUris
                        )) { Content(index) }
                    }

                }
                // The selection strip is composed only while something is selected, so it takes no
                // space when the selection is empty.
                if (selectedUris.value.isNotEmpty()) {
                    LazyRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .padding(top = 10.dp, bottom = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {

                        // Adds one item per selected URI. Each item gets the shared selectedUris
                        // state and its own index into that list.
                        items(selectedUris.value.size) { index ->
                            with(AiTransformChoosePhotoItem(
                                selectedUris = selectedUris
                            )) { SelectedPhotoItem(index) }
                        }

                    }
                }
                // The button is enabled as soon as any photo is imported, so the exact-count rule
                // has to be checked in onClick instead.
                Button(
                    onClick = {
                        // Show validation error if selected photos count doesn't match maxSelectCount
                        if (selectedUris.value.size != maxSelectCount) {
                            // Both too few and too many selections land here. With maxSelectCount
                            // 2, selecting 1 or 3 photos shows this toast.
                            Toast.makeText(
                                context,
                                "Please select exactly $maxSelectCount photos.",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // Start preview activity with selected metadata

                            val gson = Gson()
                            // Converts the URIs to plain strings so Gson writes them as a JSON
                            // string array.
                            val urisString = selectedUris.value.map { it.toString() }
                            // The result is a JSON array: a single URI x becomes ["x"].
                            val urisJson = gson.toJson(urisString)
                            // URL-encoding escapes the brackets, quotes and slashes, so ["x"]
                            // becomes %5B%22x%22%5D and the whole list travels as one string.
                            val encodedUris = URLEncoder.encode(urisJson, "UTF-8")
                            // Hands over the encoded list with the template id and paths this
                            // screen was created with.
                            AiTransformPreviewActivity.start(
                                context,
                                encodedUris,
                                selectedTemplateId,
                                paths
                            )
                        }
                    },

                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .padding(bottom = 20.dp)
                        .height(50.dp),
                    // Disable button if no photos are imported
                    enabled = importedUris.value.isNotEmpty(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonColors(
                        containerColor = Color(0xFFF75555),
                        contentColor = Color.White,
                        disabledContainerColor = Color(0xFFF75555).copy(alpha = 0.5f),
                        disabledContentColor = Color.White.copy(alpha = 0.5f)
                    )
                ) {
                    // ContinueButtonContent builds the label from maxSelectCount and the live
                    // selection state.
                    with(ContinueButtonContent(maxSelectCount, selectedUris)) { ContinueLabel() }
                }
                // The ad is composed only while isShowAds is true. The 8dp top padding sits
                // outside the border, while the border surrounds the 140dp block and a bottom
                // padding of half the bottomSafeArea() value.
                if (isShowAds.value) {
                    NewChapterNativeNoneMediaView(
                        Modifier
                            .padding(top = 8.dp)
                            .border(1.dp, Color(0x33FFFFFF))
                            .padding(bottom = bottomSafeArea().div(2).dp)
                            .fillMaxWidth()
                            .height(140.dp),
                        Color(0xFFF75555)
                    )
                }
            }
        }
    }
}
