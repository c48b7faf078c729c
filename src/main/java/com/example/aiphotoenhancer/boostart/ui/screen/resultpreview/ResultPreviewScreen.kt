/*
 * Builds the result preview screen, where a blurred copy of the result image fills the background
 * and a before/after slider sits on top with a close button above it and action buttons below.
 * `ShimmerAsyncImage` loads an image through Coil and keeps a placeholder visible underneath while
 * the real image loads, then layers a shimmer, a gray error box or the loaded image over it. The
 * shimmer comes from `fullScreenShimmerSmooth`, which records the element's measured size and uses
 * it to sweep a diagonal gradient. `HuanButton` has a transparent container, so each call site
 * gives it a gradient background through its modifier.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.resultpreview

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.blur
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.screen.testing.BeforeAfterImageSliderUrlBlur
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper

/**
 * Holds no state of its own: each callback goes straight to a control. `urlResult` feeds both the
 * blurred backdrop and the slider. `imageModelUrl` is only the backdrop's placeholder while the
 * result loads.
 */
@Composable
fun ResultPreviewScreen(
    modifier: Modifier = Modifier,
    urlResult: String,
    bitmapRecent: ImageBitmap,
    imageModelUrl: String,
    onFullPreviewWithAdClick: () -> Unit,
    onUnlockHdPhotoAndSaveClick: () -> Unit,
    onBackClick: () -> Unit
) {
    // Lấy context một cách an toàn ở cấp cao nhất của Composable
    val context = LocalContext.current
    // Box children draw in declaration order, so the Column below is painted over the blurred
    // backdrop.
    Box(
        modifier = modifier
    ) {
        // The blur covers the placeholder and the loaded image alike. Compose applies
        // `Modifier.blur` only on Android 12 and later, so on older devices this backdrop shows
        // unblurred.
        ShimmerAsyncImage(
            model = urlResult,
            placeholderUrl = imageModelUrl,
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .blur(15.dp),
        )
        // `statusBarsPadding` keeps the close button and everything below it clear of the status
        // bar.
        Column(
            modifier = Modifier.statusBarsPadding()
        ) {
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, top = 12.dp)
            ) {
                // The white background is applied before `size`, so it fills the whole 32dp circle
                // behind the icon.
                IconButton(
                    onClick = onBackClick,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .background(
                            Color.White.copy(0.8f),
                            shape = RoundedCornerShape(100.dp)
                        )
                        .size(32.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null,
                        tint = Color.Black
                    )
                }
            }
            // `weight(1f)` gives the slider all the height left between the top bar and the
            // buttons, which keeps the buttons pinned to the bottom.
            Box(
                modifier = Modifier
                    .weight(1f)
            ) {
                // The slider takes an Android Bitmap, so the Compose bitmap is converted here.
                // Padding comes before `fillMaxWidth` and `aspectRatio`, so on a 360dp-wide screen
                // the slider is 328dp wide and 328 / 0.75 ≈ 437dp tall. The border is then drawn
                // inside that padded area.
                BeforeAfterImageSliderUrlBlur(
                    bitmap = bitmapRecent.asAndroidBitmap(),
                    urlResult = urlResult,
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .aspectRatio(0.75f)
                        .border(
                            1.dp,
                            brush = Brush.linearGradient(
                                listOf(
                                    Color.White.copy(0.9f),
                                    Color.White.copy(0.2f),
                                    Color.White
                                )
                            ),
                            shape = RoundedCornerShape(16.dp)
                        )
                )
            }

            Column(
                modifier = Modifier.padding(bottom = 16.dp)
            ) {
                // The gradient and pill shape must be supplied here because `HuanButton`'s own
                // container is transparent.
                HuanButton(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp)
                        .fillMaxWidth()
                        .background(
                            brush = Brush.linearGradient(
                                listOf(
                                    Color(0xFF85EBFF),
                                    Color(0xFFAC70FF)
                                )
                            ),
                            shape = RoundedCornerShape(100.dp)
                        ),
                    text = stringResource(R.string.full_preview_with_ad),
                    iconEnd = R.drawable.ic_watch_ads_preview_model,
                    onClick = onFullPreviewWithAdClick,
                )
                // The unlock-and-save button is only composed when the shared-prefs helper reports
                // `vipActive` as false. For VIP users only the ad-preview button is shown.
                if (!NewChapterSharedPrefsHelper.getInstance(context).vipActive) {
                    HuanButton(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 16.dp)
                            .fillMaxWidth()
                            .background(
                                brush = Brush.linearGradient(
                                    listOf(
                                        Color(0xFF3673FF),
                                        Color(0xFFD875FF),
                                        Color(0xFF526CFF)
                                    )
                                ),
                                shape = RoundedCornerShape(100.dp)
                            ),
                        text = stringResource(R.string.unlock_hd_photo_save),
                        iconEnd = R.drawable.ic_crown,
                        onClick = onUnlockHdPhotoAndSaveClick,
                    )
                }
            }
        }
    }
}

/**
 * Shows text with an optional drawable before and after it. A null `iconStart` or `iconEnd` skips
 * that image entirely, and the text defaults to empty. Content is white on a transparent
 * container, so without a background in `modifier` only the text and icons are visible.
 */
@Composable
fun HuanButton(
    modifier: Modifier = Modifier,
    text: String = "",
    iconEnd: Int? = null,
    iconStart: Int? = null,
    onClick: () -> Unit,
) {
    Button(
        onClick = {
            onClick.invoke()
        },
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.White
        )
    ) {
        // The icons and text are centred vertically, so a 28dp icon lines up with the 16sp text.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 8dp padding sits on the side facing the text, which keeps the gap between icon
            // and text without adding space at the button's outer edge.
            if (iconStart != null) {
                Image(
                    painter = painterResource(id = iconStart),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(28.dp)
                )
            }
            Text(text = text, fontSize = 16.sp)
            if (iconEnd != null) {
                Image(
                    painter = painterResource(id = iconEnd),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(28.dp)
                )
            }
        }
    }
}

/**
 * The content lambda replaces Coil's default rendering. The placeholder layer is composed first in
 * every load state and stays underneath, and a layer chosen by `painter.state` is drawn over it.
 * `placeholderUrl` may be an `ImageBitmap` or any model Coil accepts. `aspectRatio`, when given,
 * constrains the placeholder, loading and error boxes.
 */
@Composable
fun ShimmerAsyncImage(
    model: Any?,
    placeholderUrl: Any?,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Crop,
    aspectRatio: Float? = null
) {
    SubcomposeAsyncImage(
        model = model,
        contentDescription = null,
        modifier = modifier,
        contentScale = scale
    ) {
        // 1. Hiện thị ảnh placeholder ngay lập tức
        Box(
            modifier = Modifier
                .then(if (aspectRatio != null) Modifier.aspectRatio(aspectRatio) else Modifier)
                .fillMaxSize() // Vẫn cần điều này cho Image content bên trong để lấp đầy Box
                .fullScreenShimmerSmooth()
        ) {
            // An `ImageBitmap` is drawn directly with `Image`; every other placeholder model goes
            // through Coil's `AsyncImage`.
            if (placeholderUrl is ImageBitmap) {
                // Dùng androidx.compose.foundation.Image cho ImageBitmap
                Image(
                    bitmap = placeholderUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = scale
                )
            } else {
                // Dùng AsyncImage cho các model khác (Url, Resource ID, File)
                AsyncImage(
                    model = placeholderUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = scale
                )
            }
        }

        // 2. Sử dụng 'when' để tự hiển thị hiệu ứng chờ hoặc lỗi
        when (painter.state) {
            // Trạng thái khi ảnh thật bắt đầu tải
            is AsyncImagePainter.State.Loading -> {
                // While loading, a second shimmer box is laid over the placeholder. It uses
                // `fillMaxWidth`, so its height comes from `aspectRatio` when one is given.
                Box(
                    modifier = Modifier
                        .then(if (aspectRatio != null) Modifier.aspectRatio(aspectRatio) else Modifier)
                        .fillMaxWidth()
                        .fullScreenShimmerSmooth()
                )
            }
            // Trạng thái khi ảnh thật tải bị lỗi
            is AsyncImagePainter.State.Error -> {
                // On error, the placeholder is covered by a flat gray box. This box applies
                // `fillMaxWidth` before `aspectRatio`, the reverse of the loading box.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (aspectRatio != null) Modifier.aspectRatio(aspectRatio) else Modifier)
                        .background(Color.Gray) // Màu xám khi lỗi
                )
            }
            // Trạng thái khi ảnh thật đã tải xong hoặc đang ở trạng thái Empty
            else -> {
                // `Success` and `Empty` both land here. The same `painter` that reports the state
                // draws the loaded image over the placeholder, filling the box.
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(), // Để ảnh thật chiếm toàn bộ Box
                    contentScale = scale
                )
            }
        }
    }
}

// Hiệu ứng shimmer chạy lặp theo đường chéo trên toàn bộ kích thước của thành phần
fun Modifier.fullScreenShimmerSmooth(
    baseColor: Color = Color.LightGray.copy(alpha = 0.35f),
    highlightColor: Color = Color.White.copy(alpha = 0.7f),
    durationMillis: Int = 1600,
): Modifier = composed {
    // `composed` gives each element that uses the modifier its own remembered size. The size
    // starts at zero, so the animation runs from 0 to 0 and the gradient stays still until the
    // first measurement. After that, `onSizeChanged` writes the real size, recomposition reads it
    // again, and the animation bounds pick up the new width.
    val size = remember { mutableStateOf(IntSize.Zero) }

    val transition = rememberInfiniteTransition(label = "shimmer")
    // Moves the gradient offset linearly from -2×width to +2×width and then jumps back to the
    // start. For a 300px-wide box that is -600 to 600 over 1600ms, about 750px per second. Only
    // the width sets the range, even for tall boxes.
    val translateAnim by transition.animateFloat(
        initialValue = -size.value.width * 2f,
        targetValue = size.value.width * 2f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = LinearEasing // LinearEasing giúp shimmer chạy mượt mà, không khựng
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmerTranslate"
    )

    // `onSizeChanged` sits before `background`, so it reports the element's own size. The gradient
    // runs from (t, t) to (t + width, t + height), with the highlight at its midpoint, and the
    // default clamp mode paints everything beyond its ends in `baseColor`. For example, with a
    // 300×400 box at t = 0 the gradient goes from (0, 0) to (300, 400), putting the highlight at
    // the centre (150, 200).
    this
        .onSizeChanged { newSize -> size.value = newSize }
        .background(
            brush = Brush.linearGradient(
                colors = listOf(baseColor, highlightColor, baseColor),
                start = Offset(translateAnim, translateAnim),
                end = Offset(
                    translateAnim + size.value.width,
                    translateAnim + size.value.height
                )
            )
        )
}
