/*
 * Draws one cell of a lazy grid of templates. items maps each grid index to a drawable resource
 * id, and the cell shows that resource as a square cropped tile with a dark gradient strip and a
 * white label along its bottom edge. On click, the resource id and all three state holders go to a
 * new AISelectPhotoScreen2TemplateClick, which is invoked immediately. The holders are shared with
 * the caller, so the caller sees any writes made through them.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * The caller supplies the three state holders and shares them across cells; this class reads only
 * selectedIdTemplate and forwards all three on click.
 */
class AISelectPhotoItemContent(
    private val items: List<Int>, val selectedUri: MutableState<String?>,
    val selectedIdTemplate: MutableState<Int?>,
    val selectTrigger: MutableIntState
) {
    /**
     * The grid calls this with its item scope and an index; the index must lie within items, or
     * items[i] throws.
     */
    @Composable
    operator fun invoke(
        lazyItemScope: LazyGridItemScope,
        i: Int
    ) {
        with(lazyItemScope) {
            val item = items[i]
            // TopStart places the image, and the label strip sets its own BottomCenter alignment.
            Box(
                modifier = Modifier
                    .clickable(onClick = {
                        AISelectPhotoScreen2TemplateClick(item, selectedUri,selectedIdTemplate,selectTrigger)()
                    }),
                contentAlignment = Alignment.TopStart
            ) {
                // aspectRatio(1f) makes the tile as tall as the cell is wide, and Crop fills it
                // without distortion; the transparent border draws nothing visible.
                Image(
                    painter = painterResource(item),
                    contentDescription = "",
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .border(
                            2.dp,
                            Color.Transparent,
                            RoundedCornerShape(8.dp)
                        )
                        .aspectRatio(1f),
                    contentScale = ContentScale.Crop
                )

                if (selectedIdTemplate.value == item) {
                }

                // The 28 dp strip fades from fully transparent at its top to 90% black at its
                // bottom, which keeps the white text readable over bright images.
                Box(

                    modifier = Modifier
                        .fillMaxWidth()
                        .height(28.dp)
                        .align(Alignment.BottomCenter)
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color.Black.copy(alpha = 0F),
                                    Color.Black.copy(alpha = 0.9F),
                                )
                            )
                        ),
                    contentAlignment = Alignment.BottomCenter
                )
                {
                    // Every cell shows the same literal text, whatever its resource id.
                    Text(
                        text = "Sample", style = TextStyle(
                            fontSize = 12.sp,
                            fontFamily = poppinsFontFamily,
                            fontWeight = FontWeight(500),
                            color = Color(0xFFFFFFFF),
                            textAlign = TextAlign.Center,
                        ),
                        modifier = Modifier
                            .padding(
                                bottom = 8.dp,
                            )
                    )
                }
            }
        }

    }

}
