package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.graphics.drawable.toBitmap
import com.example.aiphotoenhancer.boostart.adsconfig.viewmodelnative.NewChapterNativeDefaultInAppViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd

/** The ad view the asset wrappers below register their views with. */
private val LocalNativeAdView =
    staticCompositionLocalOf<com.google.android.gms.ads.nativead.NativeAdView?> { null }

/**
 * Lays [content] out inside the SDK's NativeAdView, so the asset views the wrappers below register
 * lie within it; the ad is set on it once they are registered.
 */
@Composable
fun NativeAdView(nativeAd: NativeAd, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    val parentComposition = rememberCompositionContext()
    val currentContent by rememberUpdatedState(content)
    val currentAd by rememberUpdatedState(nativeAd)
    AndroidView(
        factory = { context ->
            com.google.android.gms.ads.nativead.NativeAdView(context).apply {
                val adView = this
                addView(ComposeView(context).apply {
                    setParentCompositionContext(parentComposition)
                    setContent {
                        CompositionLocalProvider(LocalNativeAdView provides adView) {
                            currentContent()
                            SideEffect { adView.setNativeAd(currentAd) }
                        }
                    }
                })
            }
        },
        modifier = modifier
    )
}

/** Draws [content] and lays a view over it that stands for this asset in the ad view. */
@Composable
private fun NativeAdAssetView(
    modifier: Modifier,
    register: com.google.android.gms.ads.nativead.NativeAdView.(View) -> Unit,
    content: @Composable () -> Unit
) {
    val adView = LocalNativeAdView.current
    Box(modifier = modifier) {
        content()
        AndroidView(
            factory = { View(it) },
            modifier = Modifier.matchParentSize(),
            update = { view -> adView?.register(view) }
        )
    }
}

@Composable
fun NativeAdIconView(modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    NativeAdAssetView(modifier, { iconView = it }, content)

@Composable
fun NativeAdHeadlineView(modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    NativeAdAssetView(modifier, { headlineView = it }, content)

@Composable
fun NativeAdCallToActionView(modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    NativeAdAssetView(modifier, { callToActionView = it }, content)

@Composable
fun NativeAdStarRatingView(modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    NativeAdAssetView(modifier, { starRatingView = it }, content)

/** The SDK's MediaView showing [mediaContent], registered as the ad's media view. */
@Composable
fun NativeAdMediaView(
    modifier: Modifier,
    mediaContent: MediaContent,
    nativeAd: NativeAd,
    type: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
) {
    val adView = LocalNativeAdView.current
    AndroidView(
        factory = { MediaView(it) },
        modifier = modifier,
        update = { mediaView ->
            mediaView.setMediaContent(mediaContent)
            mediaView.setImageScaleType(type)
            adView?.setMediaView(mediaView)
        }
    )
}

@Composable
fun NativeAdIconContent(icon: NativeAd.Image) {
    icon.drawable?.toBitmap()?.let { bitmap ->
        Image(bitmap = bitmap.asImageBitmap(), contentDescription = "icon")
    }
}

@Composable
fun NativeAdHeadlineContent(headline: String) {
    Text(
        text = headline,
        maxLines = 1,
        style = TextStyle(
            color = Color.Black,
            fontSize = 13.sp,
            fontWeight = FontWeight(600),
            fontFamily = poppinsFontFamily
        )
    )
}

@Composable
fun NativeAdCallToActionContent(cta: String) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = cta,
            maxLines = 1,
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                fontFamily = poppinsFontFamily
            )
        )
    }
}

/**
 * The stars drawable for [rating], rounded to the nearest half star; ratings below 3.25 have no
 * image, so the name is empty and the rating view stays empty for them.
 */
fun starRatingDrawableName(rating: Double): String = when {
    rating >= 4.75 -> "stars_5"
    rating >= 4.25 -> "stars_4_5"
    rating >= 3.75 -> "stars_4"
    rating >= 3.25 -> "stars_3_5"
    else -> ""
}

/** The stars image named [starDrawableName] (stars_3_5, stars_4, stars_4_5 or stars_5). */
@Composable
fun NativeAdStarRatingContent(starDrawableName: String) {
    val resId = LocalContext.current.drawableResIdNative(starDrawableName)
    if (resId != 0) {
        Image(
            modifier = Modifier.size(90.dp, 9.dp),
            painter = painterResource(id = resId),
            contentDescription = "star_icon"
        )
    }
}

/** The id of the drawable named [name], or 0 when there is none. */
fun Context.drawableResIdNative(name: String): Int =
    resources.getIdentifier(name, "drawable", packageName)

/** Destroys the ad held in [state], unless it is the shared default in-app ad, and clears it. */
fun nativeInterAdsDispose(state: MutableState<NativeAd?>) {
    if (state.value != NewChapterNativeDefaultInAppViewModel.nativeAds.firstOrNull()) state.value?.destroy()
    state.value = null
}
