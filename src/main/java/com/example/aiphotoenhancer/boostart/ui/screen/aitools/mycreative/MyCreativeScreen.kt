/*
 * Shows the "My Creative" screen: a header row with a back button and title above the recent-items
 * view from NewChapterAIToolRecentView. When the screen first enters composition it calls
 * updateShowNativeCollaspe(true) on the main tab view model, so that setting follows from opening
 * this screen. The recent content comes entirely from the passed-in recentViewModel, which this
 * screen only hands on.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.mycreative

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.component.NewChapterAIToolRecentView
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.onBackPress
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea

/**
 * Both view models come from the caller and are not created or scoped here, so the caller decides
 * their lifetime and which instance is shared with other screens.
 */
@Composable
fun MyCreativeScreen(
    recentViewModel: NewChapterRecentWallpaperViewModel,
    mainTabViewViewModel: MainTabViewViewModel
) {
    var aiToolSelectType by remember { mutableStateOf(AiToolSelectType.RECENT) }
    val context = LocalContext.current
    // The Unit key makes the effect run once when the screen enters composition and not on
    // recomposition. Nothing here resets the flag when the screen leaves.
    LaunchedEffect(Unit) {
        mainTabViewViewModel.updateShowNativeCollaspe(true)
    }
    BackgroundView {
        // topSafeArea() is converted to dp and used as top padding, which keeps the header below
        // the top inset area.
        Column(
            modifier = Modifier.padding(top = topSafeArea().dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The click hands the context captured from LocalContext to onBackPress, so the
                // back behaviour is whatever that helper does with it.
                IconButton(
                    onClick = { onBackPress(context) },
                    content = {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_back),
                            contentDescription = null
                        )
                    }
                )
                // The title is a fixed string rather than a string resource. Its start padding
                // sets the gap after the icon button.
                Text(
                    text = "My Creative",
                    modifier = Modifier.padding(start = 32.dp),
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W600,
                        fontFamily = poppinsFontFamily
                    )
                )

            }
            // Fixed 20dp gap between the header row and the recent list.
            Spacer(modifier = Modifier.height(height = 20.dp))
            // This view is the only place recentViewModel is used on this screen.
            NewChapterAIToolRecentView(
                recentViewModel = recentViewModel
            )
        }
    }

}
