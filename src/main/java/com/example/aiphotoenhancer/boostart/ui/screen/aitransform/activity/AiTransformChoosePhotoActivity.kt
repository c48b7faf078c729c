/*
 * Opens a photo-picking screen for a chosen AI transform template, but only after an interstitial
 * ad flow calls back. The template id, selection limit and paths travel as string extras and are
 * read back when the content is composed. The picker view is drawn with a collapsible native
 * banner over it. A lifecycle observer drives a resumed flag that, together with two view-model ad
 * flags, decides whether the banner appears.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NewChapterNativeBannerCollapseView
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view.AiTransformChoosePhotoView

class AiTransformChoosePhotoActivity :BaseActivity(){
    companion object {
        fun start(context: Context,selectedTemplateId: String, maxSelectCount: Int,paths: String) {
            // The context is cast to Activity, so a non-Activity context throws
            // ClassCastException; the screen starts only when the ad callback runs.
            NewChapterInterAds.forceShowAds(activity = context as Activity, callback = {
                val intent = Intent(context, AiTransformChoosePhotoActivity::class.java).apply {
                    putExtra("selectedTemplateId", selectedTemplateId)
                    // Stored as a String and read back with getStringExtra, so both sides must
                    // keep the same type or the read falls back to 0.
                    putExtra("maxSelectCount", maxSelectCount.toString())
                    putExtra("paths", paths)
                }
                context.startActivity(intent)
            })
        }
    }




    @Composable
    override fun SetContentView() {
        val isAllAdsOn = mainTabViewViewModel.isShowAds.collectAsState()
        val isNativeOn = mainTabViewViewModel.isShowNativeAds.collectAsState()
        // Starts true so the banner can show on first composition; ON_STOP hides it and ON_RESUME
        // restores it.
        val resumed = remember { mutableStateOf(true) }
        val lifecycleOwner = LocalLifecycleOwner.current
        val lifecycle = lifecycleOwner.lifecycle
        // Keyed on the lifecycle so the observer is re-registered if it changes, and removed on
        // dispose.
        DisposableEffect(lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    resumed.value = true
                    Log.e("LifecycleEventObserver", "ON_RESUME")
                }
                if (event == Lifecycle.Event.ON_STOP) {
                    resumed.value = false
                    Log.e("LifecycleEventObserver", "ON_STOP")
                }
            }
            lifecycle.addObserver(observer)
            onDispose {
                lifecycle.removeObserver(observer)
            }
        }
        // 1. 获取 templateId
        val templateId = intent.getStringExtra("selectedTemplateId") ?: ""
        // 2. 获取 maxSelectCount 为 String 类型
        val maxSelectCountString = intent.getStringExtra("maxSelectCount") ?: ""
        val paths = intent.getStringExtra("paths") ?: ""
        // 3. 将 maxSelectCountString 转换为 Int 类型
        val maxSelectCount = if (maxSelectCountString != "") maxSelectCountString.toInt() else 0
        Box(contentAlignment = Alignment.TopStart) {
            AiTransformChoosePhotoView(mainTabViewViewModel, maxSelectCount, templateId,paths)
            // The banner is composed after the picker, so it draws on top at the bottom centre.
            if (resumed.value && isAllAdsOn.value && isNativeOn.value) {
                NewChapterNativeBannerCollapseView(
                    mainTabViewViewModel = mainTabViewViewModel,
                    modifier = Modifier.align(alignment = Alignment.BottomCenter),
                    onClickTurnOffAds = { resumed.value = false }, onClickTurnOnAds = { resumed.value = true })
            }
        }
    }
}
