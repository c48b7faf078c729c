/*
 * Lays out the photo-selection screen inside one Box: a Column holding the header, an optional
 * native banner and a three-column grid, plus a bottom native view drawn over the Column. The two
 * native views use separate remote flags. The banner needs showNativeSelectPhoto from
 * setupNativeInApp. The bottom view needs the collapse flag from setupNativeInApp and
 * showNativeAISelectPhoto from setupNativeInAppData. Both also need isShowNativeAds. The grid
 * cells are built by PickPhotoItemContent and AIHomeEditorSelectPhotoItem, which receive the
 * template lists, the type, the context and the two selection states.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.app.Activity
import android.content.Context
import android.net.Uri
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeBannerAdsView
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeNoneMediaView
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.SetupNativeInAppModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea

/**
 * Body of AIHomeEditorSelectPhotoScreen (its compiled form is AIHomeEditorSelectPhotoScreenLambda3):
 * a header with back and "Choose a Photo", an optional native banner, then a three-column grid of
 * the picker tile and the templates, and a native view over the bottom when the remote flags ask.
 */
@Composable
fun AIHomeEditorSelectPhotoContent(
    pickMedia: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    template: List<Int>,
    realContentTemplateRequest: List<Int>,
    type: AIHomeEditorType,
    context: Context,
    isShowNativeAds: State<Boolean>,
    setupNativeInApp: State<SetupNativeInAppModel>,
    selectedIdTemplate: MutableState<Int?>,
    selectedUri: MutableState<String?>,
    setupNativeInAppData: State<SetupNativeInAppModel>
) {
    // The outer Box lets the bottom native view overlap the Column instead of taking height from
    // the grid.
    Box(Modifier.fillMaxSize()) {
        Column {
            // The header starts below the status-bar inset from topSafeArea.
            Box(Modifier.padding(top = topSafeArea().dp)) {
                Row(
                    Modifier
                        .height(36.dp)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The back action casts context to Activity, so any other Context throws
                    // ClassCastException on tap.
                    Image(
                        painter = painterResource(R.drawable.ic_back),
                        contentDescription = "",
                        modifier = Modifier
                            .size(30.dp)
                            .clickable { (context as Activity).onBackPressed() },
                        colorFilter = ColorFilter.tint(Color.Black)
                    )
                    Spacer(Modifier.weight(1f))
                }
                // The title is aligned to the centre of the header Box, not placed inside the Row,
                // so the back icon does not shift it off-centre.
                Text(
                    "Choose a Photo",
                    modifier = Modifier.align(Alignment.Center),
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 17.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = poppinsFontFamily,
                        textAlign = TextAlign.Center
                    )
                )
            }
            // The == true check treats a null flag as off. Both values are read during
            // composition, so the banner follows changes to either State.
            if (isShowNativeAds.value && setupNativeInApp.value.showNativeSelectPhoto == true) {
                NativeBannerAdsView(
                    Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .border(1.dp, Color.Black.copy(alpha = 0.8f), RoundedCornerShape(16.dp))
                )
            }
            // weight(1f) gives the grid the height left after the header and the banner, so the
            // grid shrinks when the banner is shown.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 14.dp)
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The picker tile is always grid item 0, so template index i sits at grid position
                // i + 1.
                item { PickPhotoItemContent(pickMedia) }
                // Items are index-based from 0 until template.size, and each one builds a new
                // AIHomeEditorSelectPhotoItem and invokes it with its index. contentType = { null
                // } gives every template cell the same content type.
                items(template.size, contentType = { null }) { index ->
                    with(
                        AIHomeEditorSelectPhotoItem(
                            template, realContentTemplateRequest, type, context, selectedIdTemplate, selectedUri
                        )
                    ) { invoke(index) }
                }
            }
        }
        // The == false check means a null collapse flag also hides this view. It is placed at the
        // bottom of the outer Box, on top of the last grid rows.
        if (setupNativeInApp.value.is_show_nt_collapse_or_nt_inApp_in_someWhere == false &&
            setupNativeInAppData.value.showNativeAISelectPhoto == true && isShowNativeAds.value
        ) {
            NewChapterNativeNoneMediaView(Modifier.align(Alignment.BottomCenter), Color(0xFFF75555))
        }
    }
}
