package com.example.aiphotoenhancer.boostart.adsconfig

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper

/**
 * The anchored banner held in the view model (mainBanner), built there on first use. Nothing is
 * shown for VIP users.
 */
@Composable
fun NewChapterAdmobBanner(modifier: Modifier = Modifier, mainTabViewModel: MainTabViewViewModel) {
    val context = LocalContext.current
    if (NewChapterSharedPrefsHelper.getInstance(context).vipActive) return
    val banner by mainTabViewModel.mainBanner.collectAsState()
    LaunchedEffect(banner) {
        if (banner == null) context.findActivity()?.let { mainTabViewModel.initBanner(it) }
    }
    banner?.let { adView ->
        key(adView) {
            AndroidView(
                factory = {
                    // One view has one parent: the banner leaves the screen that showed it before.
                    (adView.parent as? ViewGroup)?.removeView(adView)
                    adView
                },
                modifier = modifier.fillMaxWidth()
            )
        }
    }
}

private fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
