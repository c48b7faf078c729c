/*
 * Shows a language picker: a header with a Save action, a progress bar shown only outside
 * settings, a scrollable row for every NewChapterLanguageModel entry, and a native ad slot under
 * the list. Tapping a row stores it in selectedLanguage and then turns on showActiveButton, after
 * one second outside settings or at once in settings. Save applies the chosen locale string
 * through changeLocales and then calls onClickSaveSuccess. Which ad view appears depends on the
 * view model's isShowAds flow, isFromSettings, the setupNativeInAppModel flags, and whether a
 * language has been chosen yet.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.language

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.Onboarding.NewChapterNativeLanguage1View
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.Onboarding.NewChapterNativeLanguage2View
import com.example.aiphotoenhancer.boostart.ui.common.customview.MyImageAsset
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea
import com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent.NewChapterFireBaseManager
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * isFromSettings hides the progress bar and the ad slot, removes the one-second wait after a tap,
 * and keeps Save drawn at full opacity. onClickSaveSuccess runs only after the locale has been
 * changed.
 */
@Composable
fun AppLanguageScreen(
    mainTabViewViewModel: MainTabViewViewModel,
    isFromSettings: Boolean = false,
    onClickSaveSuccess: () -> Unit,
) {
    // Stays null until a row is tapped. Because it is remembered, the choice survives
    // recomposition but not the screen leaving composition.
    val selectedLanguage =
        remember { mutableStateOf<NewChapterLanguageModel?>(null) }
    // Controls whether Save responds to clicks and, outside settings, whether it is visible.
    // Nothing in this screen sets it back to false.
    val showActiveButton = remember { mutableStateOf(false) }
    val showNativeLang3Or1View = remember { mutableStateOf(true) }
    val context = LocalContext.current
    // collectAsState recomposes the screen whenever the view model emits, so the ad slot below
    // appears or disappears as the flow changes.
    val state by mainTabViewViewModel.isShowAds.collectAsState()
    val isShowAds = state
    val coroutineScope = rememberCoroutineScope()
    val setupNativeInAppModel by mainTabViewViewModel.setupNativeInAppModel.collectAsState()

    // Read again on every recomposition; when it is true, Save is active before any language is
    // picked.
    val defaultShowNextButtonLanguage = RemoteConfigPrefs.isDefaultShowNextButtonLanguage

    // The fraction 0..1 that drives both the width and the opacity of the progress bar.
    val progress = remember {
        mutableFloatStateOf(
            0f
        )
    }
    val infiniteTransition = rememberInfiniteTransition(label = "gradient")
    val offset by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(3000 + 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "offset"
    )
    // Keyed on Unit, so this runs once each time the screen enters composition. Each step adds
    // 0.025 and waits 5 ms, which takes about 40 steps to reach 1. Float rounding can add one
    // extra step before the >= 1f check passes.
    LaunchedEffect(Unit) {
        if (progress.floatValue >= 1f) {
            showNativeLang3Or1View.value =
                false
        } else {
            delay(5)
            while (true) {
                progress.floatValue += 0.025f
                Log.d("DKM Android", "kkkk ${progress.floatValue}")
                if (progress.floatValue >= 1f) {
                    showNativeLang3Or1View.value =
                        false
                    break
                }
                delay(5)
            }
        }
    }
    // Keyed on Unit, so the event is logged once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        NewChapterFireBaseManager.logEvent("LanguageScreen")
    }
    // This writes state during composition. It only ever sets true, so once the flag holds, Save
    // stays active.
    if (defaultShowNextButtonLanguage) {
        showActiveButton.value = true
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFEAF3FF)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header starts below the top inset returned by topSafeArea, which is used as a dp
            // value.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = topSafeArea().dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 20.dp),
                    text = "Choose Language",
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = poppinsFontFamily,
                        color = Color.Black,
                    )
                )
                // Alpha 0 hides Save without removing its space or its click target. The click
                // body checks showActiveButton, so an invisible or not-yet-active Save does
                // nothing, even in settings where it is drawn opaque.
                Text(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .padding(end = 8.dp)
                        .align(Alignment.CenterEnd)
                        .alpha(
                            if (showActiveButton.value || isFromSettings)
                                1f
                            else
                                0f
                        )
                        .clickable {
                            if (showActiveButton.value) {
                                // If Save was activated by the remote-config flag and no row was
                                // chosen, the locale string falls back to "en".
                                val isLanguageCode = selectedLanguage.value?.locale ?: "en"
                                // The configuration is updated before the callback, so anything
                                // the callback triggers already sees the new locale.
                                changeLocales(context, isLanguageCode)
                                onClickSaveSuccess()
                            }
                        },
                    text = stringResource(id = R.string.save),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = poppinsFontFamily,
                        color = Color(0xFFAB71FF),
                    )
                )
            }
            // weight(1f) gives the list the space left in the column, which keeps the ad view
            // pinned under it. The scroll handles lists taller than that space.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .weight(1f)
            ) {
                // fillMaxWidth(progress) sizes the bar to the fraction, so a progress of 0.5 fills
                // half the width after padding. At 1 the bar is fully transparent but still takes
                // up its 4 dp plus 12 dp of height.
                if (!isFromSettings) {
                    Box(
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .alpha(if (progress.floatValue >= 1f) 0f else 1f)
                            .padding(horizontal = 16.dp)
                            .height(12.dp)
                            .fillMaxWidth(progress.floatValue)
                            .clip(RoundedCornerShape(50))
                            .background(
                                brush = Brush.linearGradient(
                                    listOf(
                                        Color(0xFF85EBFF),
                                        Color(0xFFAC70FF)
                                    )
                                )
                            )
                    )
                }
                // The rows follow the declaration order of the enum entries.
                val listNewChapterLanguageModel =
                    NewChapterLanguageModel.entries.toMutableList()
                listNewChapterLanguageModel.forEach {
                    // Enum entries compare by identity, so exactly one row matches when a language
                    // is selected, and none while the value is null.
                    val isSelected = it == selectedLanguage.value
                    val bgTextColor =
                        if (isSelected) Color(0xFFF75555) else Color.Black.copy(0.05f)

                    // The border and background use the same 12 dp shape, so the white fill and
                    // the outline line up. The click area covers the full 60 dp row.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 12.dp)
                            .border(1.dp, Color(0xFFD1DAE2), RoundedCornerShape(12.dp))
                            .background(Color(0xFFFFFFFF), RoundedCornerShape(12.dp))
                            .height(60.dp)
                            .clickable {
                                // The choice is stored at once, so the check mark and the ad view
                                // swap immediately, even though Save waits.
                                selectedLanguage.value = it
                                // Each tap launches its own coroutine, and all of them only set
                                // true, so fast repeated taps just activate Save more than once.
                                // Outside settings, Save becomes active one second after the first
                                // tap.
                                coroutineScope.launch {
                                    if (!isFromSettings) {
                                        delay(1000)
                                    }
                                    showActiveButton.value = true
                                }
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // The flag icon is loaded by iconName from the "Language" asset folder.
                        // ContentScale.Inside never enlarges it beyond its own size.
                        MyImageAsset(
                            "Language",
                            fileName = it.iconName,
                            modifier =
                                Modifier
                                    .padding(start = 12.dp)
                                    .size(40.dp),
                            contentScale = ContentScale.Inside
                        )
                        Text(
                            modifier = Modifier.padding(start = 20.dp),
                            text = it.nameCountry,
                            style = TextStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight(500),
                                fontFamily = poppinsFontFamily,
                                color = Color(0xFF333333),
                            )
                        )
                        Spacer(Modifier.weight(1f))
                        // The selected and unselected markers are the same size, so the row layout
                        // does not shift when the selection changes.
                        if (it == selectedLanguage.value) {
                            MyImageAsset(
                                "Wallpaper",
                                fileName = "selected_white.png",
                                modifier =
                                    Modifier
                                        .padding(end = 16.dp)
                                        .size(24.dp),
                                contentScale = ContentScale.Fit
                            )
                        } else {
                            MyImageAsset(
                                "Wallpaper",
                                fileName = "selected_none_white.png",
                                modifier =
                                    Modifier
                                        .padding(end = 16.dp)
                                        .size(24.dp),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                }
                // Extra space after the last row so it does not sit flush against the ad view.
                Box(modifier = Modifier.height(20.dp))
            }
            // The == true comparisons treat a null flag from the model as false, which hides the
            // ad or puts the call to action on top.
            if (isShowAds && (!isFromSettings) && setupNativeInAppModel.showNativeLanguage == true) {
                // Before a choice, NewChapterNativeLanguage1View is shown. Once a row is tapped,
                // it is replaced by NewChapterNativeLanguage2View, whose button is tinted with the
                // selection red.
                if (selectedLanguage.value != null) {
                    NewChapterNativeLanguage2View(
                        Modifier,
                        backgroundColorButton = Color(0xFFF75555),
                        setupNativeInAppModel.isCtaLanguageBottom == true
                    )
                } else {
                    NewChapterNativeLanguage1View(
                        Modifier,
                        native1bgColor = Color(0xFFD1D8E0),
                        setupNativeInAppModel.isCtaLanguageBottom == true
                    )
                }
            }
        }
    }
}

/**
 * The string is used as a language code in Locale(String), so a tag like "pt-BR" would not be
 * split into language and region. Locale.setDefault changes the default for the whole process,
 * while updateConfiguration writes the locale into this context's Resources.
 */
fun changeLocales(context: Context, localeString: String) {
    // Tạo đối tượng Locale từ chuỗi truyền vào
    val locale = Locale(localeString)
    Locale.setDefault(locale)
    // Lấy cấu hình hiện tại
    val configuration: Configuration = context.resources.configuration
    // Đặt Locale mới cho cấu hình
    configuration.setLocale(locale)
    // Cập nhật cấu hình trong context
    context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
}
