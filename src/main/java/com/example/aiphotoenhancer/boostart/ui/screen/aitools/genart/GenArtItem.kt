package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Draws one selectable model card. The thumbnail uses the second entry of item.thumbnails when
 * there are two or more, and the only one when there is one. An empty thumbnails list throws
 * NoSuchElementException.
 */
@Composable
fun LazyItemScope.GenArtItem(
    index: Int,
    items: List<NewChapterAIPhotoStableModel>,        // List of available models
    selectedStableModelIdState: MutableState<Int?>, // Selected model ID
    context: Context,                                 // Context
    maxUsage: Int,                                    // Usage limit
    isGeneratingState: MutableState<Boolean>,         // State to indicate if generation is in progress
    selectedModelState: MutableState<NewChapterAIPhotoStableModel?>, // Selected model
    bitmapRecent: ImageBitmap?,                       // Bitmap of the recent image
    coroutine: Ref.ObjectRef<CoroutineScope>,         // Captured coroutine reference
    isGeneratingErrorState: MutableState<Boolean>,    // State to indicate if there was an error during generation
    recentViewModel: NewChapterRecentWallpaperViewModel, // ViewModel for recent wallpapers
    isRewardEarnedState: MutableState<Boolean>,       // State to track if reward was earned
    showSheetPaywallState: MutableState<Boolean>,     // State to show the paywall sheet
    canUseFeatureState: MutableState<Boolean>,        // State to check if the feature can be used
    showDialogWatchAdsState: MutableState<Boolean>,   // State to show watch ads dialog
    showOutOfTurnDialogState: MutableState<Boolean>,  // State to show out of turn dialog
    queueIdCheckingState: MutableState<Int?>          // Queue id of the result on screen, set by a new generation
) {
    // index must be within items, or this throws IndexOutOfBoundsException.
    val item = items[index]
    // The id goes through toInt() so it can be compared with the Int? state. A null selection
    // matches no card, so every card then shows as unselected.
    val selected = selectedStableModelIdState.value == item.id.toInt()

    // Unselected cards get a zero-width, transparent border.
    val borderSize = if (selected) 2.dp else 0.dp
    // Weight 600 marks the selected card and 400 the others.
    val weightFont: FontWeight = FontWeight(if (selected) 600 else 400)
    val textColor = if (selected) Color(0xFF6E8BFF) else Color.Black.copy(alpha = 0.8f)
    val borderColor = if (selected) Color(0xFF6E8BFF) else Color.Transparent
    Column(
        // Selectable model card
        modifier = Modifier
            .padding(bottom = 16.dp)
            .clickable {
                // Every click goes to GenArtItemClick, even on the card that is already selected.
                // This composable never writes the selection state itself, so the highlight
                // changes only when that handler updates selectedStableModelIdState.
                GenArtStableModelClick(context, item, maxUsage, isGeneratingState, selectedStableModelIdState, selectedModelState, bitmapRecent, coroutine, isGeneratingErrorState, recentViewModel, isRewardEarnedState, showSheetPaywallState, canUseFeatureState, showDialogWatchAdsState, showOutOfTurnDialogState, queueIdCheckingState)()
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Thumbnail preview
        AsyncImage(
            model = item.thumbnails.take(2).lastOrNull()?.path?.preview,
            contentDescription = "",
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp)) // Ensure the image has rounded corners
                .border(borderSize, color = borderColor, shape = RoundedCornerShape(8.dp))
                .size(92.dp, 138.dp)
                .background(color = colorResource(id = R.color.backgroundImage)), // Set the background color
            contentScale = ContentScale.Crop // Keep cropping behavior
        )
        // Model name
        Text(
            text = "${item.name}",
            style = TextStyle(
                color = textColor,
                textAlign = TextAlign.Center,
                fontSize = 13.sp,
                fontWeight = weightFont,
                fontFamily = poppinsFontFamily
            ),
            modifier = Modifier
                .padding(top = 8.dp)
                .width(92.dp),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
    // A 1.dp-wide empty Box is emitted after each card in the same lazy item. It adds a 1.dp
    // horizontal gap between neighbouring cards.
    Box(
        modifier = Modifier
            .width(1.dp)
    )

}
