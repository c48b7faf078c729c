/*
 * Draws the screen shown while an AI image is being generated, switching the centre area between a
 * loading animation, an error message and nothing. All state comes from MutableState and State
 * holders passed in by the caller, so the caller and this view read and write the same flags. The
 * top-bar icons set showingExitView or showingBackToHomeView while isGenerating is true, which
 * slides confirmation content up from the bottom; otherwise the icons call the navigation
 * callbacks directly. isGeneratingError picks the error layout, shows a bottom action button and
 * hides the native ad. The view is composed by calling the instance's invoke() from a composable.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import android.util.Log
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeNoneMediaView
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.splash.AnimatedPreloader
import com.example.aiphotoenhancer.boostart.utils.bottomSafeArea
import com.example.aiphotoenhancer.boostart.utils.deviceWidth
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea

/**
 * Holds only callbacks and shared state holders and owns no state of its own. Every flag is read
 * through .value inside invoke, so a change made by the caller or by the child sheets recomposes
 * this view. The same instances must be passed on each recomposition for both sides to see the
 * same flag.
 */
internal class NewChapterAIPhotoGeneratingViewContent(
    private val isFromResultGenArt: Boolean,
    private val onChangePhotoWhenError: () -> Unit,
    private val onNavigateBack: () -> Unit,
    private val userClickBackToHomeWhenError: () -> Unit,
    private val isGenerating: MutableState<Boolean>,
    private val showingExitView: MutableState<Boolean>,
    private val showingBackToHomeView: MutableState<Boolean>,
    private val isGeneratingError: MutableState<Boolean>,
    private val mainTabViewViewModel: MainTabViewViewModel,
    private val onDismiss: () -> Unit,
    private val isShowAds: State<Boolean>,
    private val show_Native_AI_Generating: State<Boolean>,
) {

    /**
     * Being an operator lets a caller write content() as if it were a composable function; it
     * emits UI and returns nothing.
     */
    @Composable
    operator fun invoke() {
        // Children of this Box are stacked in order, so the two bottom sheets and the ad, declared
        // after the main column, are drawn above it.
        Box {
            // The top padding of topSafeArea() keeps the top bar below the status area.
            Column(
                modifier = Modifier.padding(top = topSafeArea().dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The Spacer between the two icons takes the free width, pinning the close/back
                // icon to the left and the home icon to the right.
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // The icon shows ic_close_gen unless the screen was opened from a
                    // generated-art result, in which case it shows ic_back.
                    Image(
                        painter = painterResource(id = if (!isFromResultGenArt) R.drawable.ic_close_gen else R.drawable.ic_back),
                        contentDescription = "",
                        modifier = Modifier
                            .size(32.dp)
                            .padding(start = 8.dp)
                            .clickable {
                                Log.d("DKM Android", "cacccc " + isGenerating.value);
                                // Both branches open the exit sheet while generation runs; they
                                // differ only once it has stopped. With isFromResultGenArt false
                                // and isGenerating false, a tap calls onChangePhotoWhenError. With
                                // isFromResultGenArt true it calls onNavigateBack.
                                if(!isFromResultGenArt){
                                    if (isGenerating.value) {
                                        showingExitView.value = true
                                        Log.d("DKM Android", "cacccc showingExitView");
                                    } else {
                                        Log.d("DKM Android", "cacccc onChangePhotoWhenError");
                                        onChangePhotoWhenError()
                                    }
                                } else {
                                    if (isGenerating.value) {
                                        Log.d("DKM Android", "cacccc showingExitView else");
                                        showingExitView.value = true
                                    } else {
                                        Log.d("DKM Android", "cacccc showingExitView onNavigateBack");
                                        onNavigateBack()
                                    }
                                }

                            },
                        contentScale = ContentScale.Fit,
                        colorFilter = ColorFilter.tint(Color.Black)
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // While generating, the home icon opens the back-to-home sheet rather than
                    // leaving. Otherwise it calls userClickBackToHomeWhenError without checking
                    // isGeneratingError, so the same callback runs after an error and after a run
                    // that stopped without one.
                    Image(
                        painter = painterResource(id = R.drawable.ic_back_to_home),
                        contentDescription = "",
                        modifier = Modifier
                            .size(32.dp)
                            .padding(end = 8.dp)
                            .clickable {
                                if (isGenerating.value) {

                                    showingBackToHomeView.value = true
                                } else {
                                    userClickBackToHomeWhenError()
                                }
                            },
                        contentScale = ContentScale.Inside,
                        colorFilter = ColorFilter.tint(Color.Black)
                    )
                }
                // weight(1f) gives this box whatever height the Column has left between the top
                // bar and the bottom button area, and its content is centred inside it.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .background(Color.Transparent, RoundedCornerShape(8.dp))
                        .height(deviceWidth().dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The loader needs isGenerating true and no error, so the error flag wins.
                    // With both flags true, the first test fails and the else-if shows the error
                    // layout. With both false, the box stays empty.
                    if (isGenerating.value && !isGeneratingError.value) {
                        // The -60dp offset moves the loading group up from the centre of the box
                        // without changing how it is measured.
                        Column(
                            modifier = Modifier.offset(y = (-60).dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Plays the generate_image raw resource at 62dp through
                            // AnimatedPreloader while the flags above hold.
                            AnimatedPreloader(
                                Modifier.size(62.dp),
                                rawResId = R.raw.generate_image
                            )

                            Text(
                                text = stringResource(id = R.string.generating_image),
                                modifier = Modifier.padding(top = 24.dp),
                                style = TextStyle(
                                    color = Color.Black.copy(alpha = 0.9f),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight(400),
                                    fontFamily = poppinsFontFamily,
                                    textAlign = TextAlign.Center
                                )
                            )
                            Text(
                                text = stringResource(id = R.string.wait_a_moment),
                                modifier = Modifier.padding(top = 4.dp),
                                style = TextStyle(
                                    color = Color.Black.copy(alpha = 0.8f),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight(400),
                                    fontFamily = poppinsFontFamily,
                                    textAlign = TextAlign.Center
                                )
                            )
                        }
                    } else if (isGeneratingError.value) {
                        // The error layout stacks the 404 image, a title and a subtitle, centred
                        // horizontally and aligned to the top of the centred box.
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_404_error),
                                contentDescription = "",
                                modifier = Modifier.size(width = 194.dp, height = 200.dp),
                                contentScale = ContentScale.Inside
                            )

                            Text(
                                text = stringResource(id = R.string.generate_fail),
                                modifier = Modifier.padding(top = 24.dp),
                                style = TextStyle(
                                    color = Color.Black.copy(alpha = 0.9f),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight(500),
                                    fontFamily = poppinsFontFamily,
                                    textAlign = TextAlign.Center
                                )
                            )
                            Text(
                                text = stringResource(id = R.string.creative_violation_or_server_issue),
                                modifier = Modifier.padding(top = 8.dp),
                                style = TextStyle(
                                    color = Color.Black.copy(alpha = 0.8f),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight(400),
                                    fontFamily = poppinsFontFamily,
                                    textAlign = TextAlign.Center
                                )
                            )
                        }
                    }
                }
                // This column only gets content when isGeneratingError is true; otherwise it takes
                // no height, and the centre box's weight absorbs the space.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    if (isGeneratingError.value) {
                        // Modifier order sets the hit area. The outer paddings (bottom safe area
                        // plus 20dp, top 20dp, sides 40dp) come before the background and
                        // clickable. So only the inner 60dp-high rounded gradient is drawn and
                        // reacts to taps, and the margins around it do not.
                        Box(
                            modifier = Modifier
                                .padding(bottom = bottomSafeArea().dp + 20.dp)
                                .fillMaxWidth()
                                .padding(top = 20.dp)
                                .padding(horizontal = 40.dp)
                                .background(
                                    brush = Brush.linearGradient(
                                        listOf(
                                            Color(4286966783),
                                            Color(4289491199)
                                        )
                                    ),
                                    shape = RoundedCornerShape(16.dp)
                                )
                                .height(60.dp)
                                .clickable {
                                    // The action follows where the screen came from: without
                                    // isFromResultGenArt it calls onChangePhotoWhenError, and with
                                    // it it calls userClickBackToHomeWhenError. The label chosen
                                    // below matches these two branches.
                                    if(!isFromResultGenArt){
                                        onChangePhotoWhenError()
                                    } else {
                                        userClickBackToHomeWhenError()
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The label is computed here so it follows the same
                                // isFromResultGenArt branch as the click handler above.
                                val text = if(!isFromResultGenArt){
                                    stringResource(id = R.string.change_your_photo)
                                } else {
                                    "Go Home"
                                }
                                Text(
                                    text = text,
                                    style = TextStyle(
                                        color = Color.White,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight(600),
                                        fontFamily = poppinsFontFamily,
                                        textAlign = TextAlign.Center
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // The exit sheet fades over 300ms while sliding by its own full height (the lambda
            // gets the measured height and returns it). It therefore rises from just below the
            // bottom edge and leaves the same way. Its visibility follows showingExitView, which
            // the top-left icon sets.
            AnimatedVisibility(
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = fadeIn(
                    initialAlpha = 0f, animationSpec = tween(300)
                ) + slideInVertically(
                    initialOffsetY = { it },
                ),
                exit = fadeOut(
                    targetAlpha = 0f, animationSpec = tween(300)
                ) + slideOutVertically(
                    targetOffsetY = { it },
                ),
                visible = showingExitView.value
            ) {
                // invoke(this) hands the AnimatedVisibilityScope to the exit content. It also gets
                // the same showingExitView holder and onDismiss, so it can change the flag this
                // view reads.
                NewChapterAIPhotoExitContent(mainTabViewViewModel, onDismiss, showingExitView).invoke(this)
            }
            // Same animation as the exit sheet, driven by showingBackToHomeView, which the home
            // icon sets while generating.
            AnimatedVisibility(
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = fadeIn(
                    initialAlpha = 0f, animationSpec = tween(300)
                ) + slideInVertically(
                    initialOffsetY = { it },
                ),
                exit = fadeOut(
                    targetAlpha = 0f, animationSpec = tween(300)
                ) + slideOutVertically(
                    targetOffsetY = { it },
                ),
                visible = showingBackToHomeView.value
            ) {
                // The back-to-home content is given userClickBackToHomeWhenError and the
                // showingBackToHomeView holder, the same callback the home icon calls directly
                // when not generating.
                NewChapterAIPhotoBackToHomeContent(mainTabViewViewModel, userClickBackToHomeWhenError, showingBackToHomeView).invoke(this)
            }
            // The ad needs all three conditions: no error, isShowAds true and
            // show_Native_AI_Generating true. It does not depend on isGenerating, so it stays
            // after a run stops without error. Declared last in the Box, it is drawn above a
            // visible bottom sheet. Its top-rounded 16dp border and bottom alignment match the
            // sheets' shape and position.
            if (!isGeneratingError.value && isShowAds.value && show_Native_AI_Generating.value) {
                NewChapterNativeNoneMediaView(
                    Modifier
                        .border(
                            width = 0.6f.dp,
                            Color.Black.copy(alpha = 0.4f),
                            RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                        )
                        .align(Alignment.BottomCenter), Color(0xFFF75555)
                )
            }
        }
    }

}
