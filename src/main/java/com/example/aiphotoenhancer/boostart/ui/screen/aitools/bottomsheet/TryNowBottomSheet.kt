/*
 * Builds the two Home "try now" sheets on one shared private layout. Each public entry point works
 * out an image and a title, then hands TryNowSheet a callback for its button. Both callbacks call
 * onDismiss before they start the next activity. TryNowSheet draws a dimmed full-screen scrim with
 * a white panel anchored to its bottom edge. Back presses and scrim taps both go to the same
 * onDismiss.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.bottomsheet

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.AISelectPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.rooteditor.AIHomeEditorType
import com.example.aiphotoenhancer.boostart.ui.screen.rooteditor.AiToolsSelectPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.rooteditor.AiTransformCategoryActivity
import com.example.aiphotoenhancer.boostart.ui.theme.primaryButtonBackground
import com.example.aiphotoenhancer.boostart.utils.bottomSafeArea
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * Sheet for the style picked on Home: its preview and a button that opens the photo picker for
 * that style. The sheet is closed through onDismiss, by the scrim, back or the button.
 */
@Composable
fun TryNowBottomSheet(
    navController: NavHostController,
    mainTabViewViewModel: MainTabViewViewModel,
    model: NewChapterAIPhotoStableModel,
    onDismiss: () -> Unit
) {
    // The context is read during composition so that the click lambda, which runs later and
    // outside composition, can start an activity with it.
    val context = LocalContext.current
    // Falls back to an empty string when there is no thumbnail, or when the path or preview is
    // null. Because the value is never null, the image slot in TryNowSheet is always laid out for
    // this sheet. The same string is used as the sheet image and as the extra for the picker.
    val preview = model.thumbnails.firstOrNull()?.path?.preview ?: ""
    TryNowSheet(image = preview, title = model.name, onDismiss = onDismiss) {
        onDismiss()
        // The id is converted to a String for the picker, and the same preview string is passed
        // along with it.
        AISelectPhotoActivity.start(context, model.id.toString(), preview)
    }
}

/**
 * Sheet for the tool picked on Home; its button opens that tool's photo picker, or for AI
 * Transform the transform category screen.
 */
@Composable
fun TryNowAiToolsBottomSheet(
    navController: NavHostController,
    mainTabViewViewModel: MainTabViewViewModel,
    type: AIHomeEditorType,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // The when has no else branch, so as an expression it must cover every AIHomeEditorType value.
    // A new value needs a title here before this code compiles.
    val title = when (type) {
        AIHomeEditorType.Enhanced -> R.string.iap_title2
        AIHomeEditorType.RemoveBackground -> R.string.iap_title3
        AIHomeEditorType.RemoveObject -> R.string.iap_title4
        AIHomeEditorType.AITransform -> R.string.iap_title5
    }
    // Passing a null image drops the preview slot, so this sheet shows only the title and the
    // button.
    TryNowSheet(image = null, title = stringResource(title), onDismiss = onDismiss) {
        onDismiss()
        // Only AITransform goes to the category screen. The other three types pass type on to the
        // shared tool picker.
        if (type == AIHomeEditorType.AITransform) AiTransformCategoryActivity.start(context)
        else AiToolsSelectPhotoActivity.start(context, type)
    }
}

/**
 * Shared layout: a full-screen scrim holding a bottom-aligned white panel with an optional image,
 * a title and one button. onDismiss is wired to back and to scrim taps. onTryNow is wired only to
 * the button, so closing the sheet on that path is left to the callback, and both callers call
 * onDismiss first.
 */
@Composable
private fun TryNowSheet(image: String?, title: String, onDismiss: () -> Unit, onTryNow: () -> Unit) {
    // While this composable is in composition, system back is taken here and runs onDismiss
    // instead of going to the screen's default back handling.
    BackHandler(onBack = onDismiss)
    // The scrim is 60% black over the whole area. It is clickable with indication = null, so a tap
    // dismisses the sheet without a ripple. The interaction source is remembered so it survives
    // recompositions.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDismiss),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Bottom padding adds the bottom safe area, as dp, to 16dp. For example, a safe area of 24
        // gives 40dp, which keeps the button clear of the system bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                // Taps on the sheet itself do not reach the scrim.
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
                .padding(start = 20.dp, end = 20.dp, top = 20.dp, bottom = bottomSafeArea().dp + 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image appears only when image is non-null. TryNowAiToolsBottomSheet always
            // passes null here.
            if (image != null) {
                // The image is 60% of the panel width, and an aspect ratio of 0.67 makes its
                // height about 1.5 times its width. On a 360dp screen: 360 − 40 padding = 320, 60%
                // = 192dp wide, about 287dp tall. Crop fills that box and trims any overflow.
                AsyncImage(
                    model = image,
                    contentDescription = title,
                    modifier = Modifier
                        .fillMaxWidth(0.6f)
                        .aspectRatio(0.67f)
                        .clip(RoundedCornerShape(16.dp)),
                    contentScale = ContentScale.Crop
                )
            }
            Text(
                text = title,
                modifier = Modifier.padding(top = 16.dp),
                style = TextStyle(
                    fontSize = 18.sp,
                    fontFamily = poppinsFontFamily,
                    fontWeight = FontWeight(600),
                    color = Color.Black,
                    textAlign = TextAlign.Center
                )
            )
            // The container color is transparent so that the background drawn by
            // primaryButtonBackground shows through behind the label.
            Button(
                onClick = onTryNow,
                modifier = Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth()
                    .height(52.dp)
                    .primaryButtonBackground(),
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent, contentColor = Color.White)
            ) {
                Text(
                    text = stringResource(R.string.try_this_effect_now),
                    style = TextStyle(fontSize = 16.sp, fontFamily = poppinsFontFamily, fontWeight = FontWeight(600))
                )
            }
        }
    }
}
