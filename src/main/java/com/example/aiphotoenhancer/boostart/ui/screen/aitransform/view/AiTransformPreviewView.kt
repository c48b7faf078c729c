/*
 * Shows the chosen photos in a three-column grid, lets the user replace any tile by picking and
 * cropping a new image, and on Generate uploads the tiles plus the extra files to start an AI
 * transform. The Generate button sends VIP users straight to generate() and sends others either to
 * a bottom-sheet flag or to showAdsAndGenerate(), which plays a reward ad or falls back to an
 * interstitial. generate() uploads the images and passes the returned queue id to genArtImage. Its
 * success callback opens the result screen unless an ad is still showing, in which case the URL
 * waits in pendingResultUrl until an ad's close callback calls attemptStartIfReady. The local
 * isLoading state and the view model's requesting flag are set together at the start and cleared
 * together on each outcome.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.AiTransformViewModel
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.activity.AiTransformSuccessActivity
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.aiphotoenhancer.boostart.utils.onBackPress
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent.NewChapterFireBaseManager
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.yalantis.ucrop.UCrop
import java.io.File
import kotlinx.coroutines.launch

/**
 * The uris seed the editable tiles, while files are only appended at upload time and never appear
 * in the grid. templateId is passed to the upload unchanged.
 */
@Composable
fun AiTransformPreviewView(
    mainTabViewViewModel: MainTabViewViewModel,
    transformViewModel: AiTransformViewModel,
    uris: List<Uri>,
    templateId: String,
    newChapterRecentWallpaperViewModel: NewChapterRecentWallpaperViewModel,
    files: List<File>,
) {

    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Copied once into a snapshot state list so that replacing a tile recomposes the grid. Because
    // remember has no key, a later change to the uris argument is not picked up.
    val images = remember { uris.toMutableStateList() }
    // Index of the tile being replaced, shared by the picker and crop callbacks. -1 means none,
    // and both callbacks do nothing while it is negative. It is not reset after a crop, so it
    // keeps the last tapped index.
    var editingIndex by remember { mutableIntStateOf(-1) }

    var showSheetPaywall by remember { mutableStateOf(false) }
    var isLoading by remember { mutableStateOf(false) }

    // Holds a finished result while an ad covers the screen, and attemptStartIfReady reads and
    // clears it. The queue id is stored alongside it but is not used to open the screen.
    var pendingResultUrl by remember { mutableStateOf<String?>(null) }
    var pendingQueueId by remember { mutableStateOf<Int?>(null) }

    // Collected as state, so showAdsAndGenerate reads the current value at click time.
    val isShowAds by mainTabViewViewModel.isShowAds.collectAsState()

    // Opens the result screen once no ad is covering it, otherwise keeps the result pending
    fun attemptStartIfReady(
        url: String? = null,
        queueId: Int? = null,
    ) {
        // Explicit arguments take priority over the stored pending values. If neither source has a
        // URL there is nothing to open. The calls in this composable pass no arguments, so they
        // rely on the stored values.
        val resultUrl = url ?: pendingResultUrl
        val resultQueueId = queueId ?: pendingQueueId
        if (resultUrl == null) return

        // The screen opens only when no generation is running and neither the reward ad nor the
        // interstitial reports itself as showing. Otherwise the URL and queue id are stored back
        // for a later attempt.
        if (!isLoading && !NewChapterRewardAds.isShowing() && !NewChapterInterAds.isShowing) {
            // Pending values are cleared before starting the activity, so a second close callback
            // finds no URL and returns early instead of opening the screen again.
            pendingResultUrl = null
            pendingQueueId = null
            AiTransformSuccessActivity.start(context, resultUrl)
            isLoading = false
            newChapterRecentWallpaperViewModel.updateIsRequesting(false)
        } else {
            pendingResultUrl = resultUrl
            pendingQueueId = resultQueueId
        }
    }

    // Reads only the header bounds (inJustDecodeBounds), so no pixel buffer is allocated, then
    // buckets width/height into a ratio label, checked from widest down so the first match wins.
    // For example, 4000x3000 gives 1.333, which is above 1.3, so "4:3"; 3000x4000 gives 0.75, so
    // "3:4"; 1080x1920 gives 0.5625, so "9:16".
    fun getImageRatio(context: Context, uri: Uri): String {
        val inputStream = context.contentResolver.openInputStream(uri)
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeStream(inputStream, null, options)
        inputStream?.close()

        val width = options.outWidth
        val height = options.outHeight
        val ratio = width.toFloat() / height.toFloat()

        return when {
            ratio > 1.7 -> "16:9"
            ratio > 1.3 -> "4:3"
            ratio > 0.9 -> "1:1"
            ratio > 0.7 -> "3:4"
            else -> "9:16"
        }
    }

    // Runs in the composable's coroutine scope, so the work is cancelled if the screen leaves
    // composition. The ratio is taken from the first tile only. The requesting flag is set before
    // the upload, so the Generate button rejects repeat taps while the request runs.
    fun generate() {
        coroutineScope.launch {
            val uri = images.first()
            val ratio = getImageRatio(context, uri)
            newChapterRecentWallpaperViewModel.updateIsRequesting(true)
            isLoading = true
            // Tiles come first in the upload order, followed by the extra files converted to file
            // URIs.
            val allImages = images + files.map { Uri.fromFile(it) }
            // A null queue id skips genArtImage and falls through to the run block below.
            transformViewModel.uploadAiTransformImages(
                context,
                templateId,
                ratio,
                "9",
                allImages,
            )?.let { queueId ->
                transformViewModel.genArtImage(
                    context,
                    queueId,
                    newChapterRecentWallpaperViewModel,
                    { url, generateId ->
                        Log.e("TAG", "AiTransformSuccessView: Success")
                        Toast.makeText(
                            context,
                            "Generate completed successfully 🎉",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Flags are cleared before the ad check, because attemptStartIfReady only
                        // opens a stored result while isLoading is false.
                        isLoading = false
                        newChapterRecentWallpaperViewModel.updateIsRequesting(false)
                        // While an ad is up the result waits, and that ad's close callback later
                        // calls attemptStartIfReady to open it.
                        if (!NewChapterRewardAds.isShowing() && !NewChapterInterAds.isShowing) {
                            AiTransformSuccessActivity.start(context, url)
                        } else {
                            pendingResultUrl = url
                            pendingQueueId = queueId
                        }
                    },
                    {
                        Log.e("TAG", "AiTransformSuccessView: Error")
                        Toast.makeText(
                            context,
                            "Somethings went wrong, please try again",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        // The error path only resets the flags. Nothing is stored, so no result
                        // screen opens afterwards.
                        isLoading = false
                        newChapterRecentWallpaperViewModel.updateIsRequesting(false)
                    }
                )
            } ?: run {
                // The upload gave no queue id, so no generation callback will run, and the loading
                // and requesting flags are reset here instead.
                isLoading = false
                newChapterRecentWallpaperViewModel.updateIsRequesting(false)
            }
        }
    }

    // When ads are enabled, generation starts as soon as the reward ad appears rather than when
    // the reward is earned, so the request runs behind the ad. When ads are disabled, it generates
    // directly.
    fun showAdsAndGenerate() {
        if (isShowAds) {
            NewChapterFireBaseManager.logEvent("UserClickTransformReward")
            NewChapterRewardAds.showRewardAds(
                context as Activity,
                object : NewChapterRewardAds.RewardCallback {
                    override fun onAdShow() {
                        generate()
                    }

                    override fun onEarnedReward() {

                    }

                    // If generation finished while the ad was up, the stored result opens now. If
                    // it has not finished, nothing is pending and the call returns early;
                    // generate()'s success callback then opens the result itself, since the ad is
                    // gone.
                    override fun onAdDismiss() {
                        attemptStartIfReady()
                    }

                    override fun onAdFailedToShow() {
                        NewChapterFireBaseManager.logEvent("UserClickTransformRewardFailed")

                        // When the reward ad fails and an interstitial may show, the interstitial
                        // is shown and generation starts immediately after the show call. The
                        // interstitial's callback then opens any pending result. If neither ad can
                        // show, the user gets only a toast and nothing is generated.
                        if (NewChapterInterAds.isCanShowAds){

                            // Only user click trans button, and reward failed, then inter ads show, after that, automatic generation
                            NewChapterInterAds.forceShowAds(
                                context as Activity,
                                mainTabViewViewModel,
                                callback = {
                                    attemptStartIfReady()
                                }
                            )
                            generate()

                        }else{
                            NewChapterFireBaseManager.logEvent("UserClickTransformInterFailed")
                            Toast.makeText(
                                context,
                                "Ad failed to show",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                    }
                }
            )
        } else {
            generate()
        }
    }

    // Writes the cropped image back into the tapped tile. A cancelled crop returns no output and
    // leaves the tile unchanged.
    val cropLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.let { data ->
                UCrop.getOutput(data)?.let { croppedUri ->
                    if (editingIndex >= 0) images[editingIndex] = croppedUri
                }
            }
        }

    // Each crop writes to a new cache file named after the current time in milliseconds, so a new
    // crop does not overwrite an earlier one that another tile still shows.
    val imagePickerLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent()) { uri ->
            uri?.let {
                // A cancelled pick returns null and leaves the tile unchanged. The picked photo
                // goes to the cropper, whose result replaces the tile; the number of images never
                // changes here.
                if (editingIndex >= 0) cropLauncher.launch(
                    UCrop.of(it, Uri.fromFile(File(context.cacheDir, "transform_crop_${System.currentTimeMillis()}.jpg"))).getIntent(context)
                )
            }
        }

    BackgroundView {
        Column(
            modifier = Modifier.fillMaxSize()
                .padding(horizontal = 16.dp)
                .padding(
                    top = topSafeArea().dp,
                ),
        ) {
            Box(
                contentAlignment = Alignment.TopStart,

                ) {
                Row(
                    modifier = Modifier.height(36.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_back),
                        contentDescription = "",
                        modifier = Modifier
                            .size(30.dp)
                            .clickable {
                                context.onBackPress()
                            },
                        colorFilter = ColorFilter.tint(Color.Black)
                    )

                    Spacer(modifier = Modifier.weight(1f))
                }

                // Aligned to the centre of the Box rather than placed in the Row, so the title
                // stays centred regardless of the back arrow's width.
                Text(
                    text = "Preview & Adjust Photos",
                    modifier = Modifier.align(Alignment.Center),
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = poppinsFontFamily,
                        textAlign = TextAlign.Center
                    )
                )

            }
            // weight(1f) gives the grid all the height left after the top bar, button and spacer,
            // so a long list scrolls while the button stays at the bottom.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                items(images.size) { index ->

                    Box(
                        modifier = Modifier
                            .padding(bottom = 5.dp)
                            .size(120.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(color = colorResource(id = R.color.background_selector))
                            .padding(6.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .clickable {
                                // The index is recorded before launching the picker because the
                                // picker and crop results arrive in separate later callbacks,
                                // which both read it.
                                editingIndex = index
                                imagePickerLauncher.launch("image/*")
                            }
                    ) {
                        Image(
                            painter = rememberAsyncImagePainter(model = images[index]),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .fillMaxSize()
                        )
                    }
                }
            }

            Button(
                onClick = {
                    // 如果上一个请求还在进行中，不允许点击
                    if (newChapterRecentWallpaperViewModel.isRequesting.value) {
                        // generate() sets this flag and clears it on success, on error and when
                        // the upload returns no queue id, so the guard covers the whole request.
                        Toast.makeText(
                            context,
                            "Please wait for the previous request to complete",
                            Toast.LENGTH_SHORT
                        ).show()
                        return@Button
                    }

                    if (NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                        //Vip直接请求
                        generate()
                    } else {
                        //非VIP逻辑，先判断有没有开启bottomsheetpaywall,如果开启了，优先显示
                        if (RemoteConfigPrefs.showBottomSheetPaywall) {
                            // Only the flag changes on this branch; no ad is shown and no
                            // generation starts here.
                            showSheetPaywall = true
                        } else {
                            showAdsAndGenerate()
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonColors(
                    containerColor = colorResource(id = R.color.backgroundImage),
                    contentColor = Color.White,
                    disabledContainerColor = Color(0xFF852DF8).copy(alpha = 0.5f),
                    disabledContentColor = Color.White.copy(alpha = 0.5f)
                )
            ) {
                Text("Generate")
            }

            Spacer(modifier = Modifier.height(20.dp))

        }

    }

}
