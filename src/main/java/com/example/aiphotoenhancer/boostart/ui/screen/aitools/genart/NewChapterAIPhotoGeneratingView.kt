/*
 * Runs one image-to-image generation for the given bitmap and model, and drives the generating
 * screen from its outcome. The generation callbacks set the remembered isGenerating and
 * isGeneratingError flags. The exit and back-to-home content classes clear showingExitView and
 * showingBackToHomeView. All of these flags, together with two view-model states, go to the
 * content built inside BackgroundView.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext

import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel

@Composable
fun NewChapterAIPhotoGeneratingView(
    mainTabViewViewModel: MainTabViewViewModel,
    recentViewModel: NewChapterRecentWallpaperViewModel,
    modelID: Int,
    imageBitmap: ImageBitmap,
    isShowing: Boolean = false,
    onGenerateSuccess: (imageBitmap: String,creditSpentTotal: Int) -> Unit,
    onNavigateBack: () -> Unit,
    onDismiss: () -> Unit,
    onChangePhotoWhenError: () -> Unit,
    userClickBackToHomeWhenError: () -> Unit
) {
    val mContext = LocalContext.current

    // While isGenerating is true and isGeneratingError is false, the error action ignores clicks.
    val isGenerating = remember {
        mutableStateOf(false)
    }
    val isGeneratingError = remember {
        mutableStateOf(false)
    }

    val showingExitView = remember {
        mutableStateOf(false)
    }
    val showingBackToHomeView = remember {
        mutableStateOf(false)
    }

    // Passed on as State objects rather than read values, so the content reads them itself.
    val haveInternet =  mainTabViewViewModel.isShowAds.collectAsState()
    val gNativeAIGenNative = mainTabViewViewModel.show_Native_AI_Generating.collectAsState()


    // Starts the generation once when the view enters composition
    LaunchedEffect(Unit) {
        // Because the key is Unit, a later modelID or imageBitmap does not start another
        // generation. The flag is raised before the request is made.
        isGenerating.value = true

        // On success, the caller gets the URL and the spent credits (converted with toInt())
        // before both flags are cleared.
        recentViewModel.generateImageToImageNoFLux(mContext, imageBitmap, modelID, { imageUrl, creditSpentTotal ->
            onGenerateSuccess(imageUrl, creditSpentTotal.toInt())

            isGeneratingError.value = false

            isGenerating.value = false
        }, {
            // The error flag is set before isGenerating drops, so the error action treats the run
            // as failed and responds again.
            isGeneratingError.value = true
            isGenerating.value = false
        })
    }


    BackgroundView {

        // isShowing is passed as isFromResultGenArt. The content object is built on each
        // recomposition and invoked at once.
        NewChapterAIPhotoGeneratingViewContent(
            isFromResultGenArt = isShowing,
            onChangePhotoWhenError = onChangePhotoWhenError,
            onNavigateBack = onNavigateBack,
            userClickBackToHomeWhenError = userClickBackToHomeWhenError,
            isGenerating = isGenerating,
            showingExitView = showingExitView,
            showingBackToHomeView = showingBackToHomeView,
            isGeneratingError = isGeneratingError,
            mainTabViewViewModel = mainTabViewViewModel,
            onDismiss = onDismiss,
            isShowAds = haveInternet,
            show_Native_AI_Generating = gNativeAIGenNative
        )()
    }
}
