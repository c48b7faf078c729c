/*
 * Holds shared UI and ad state for the main tab screens. Each value is a private MutableStateFlow
 * exposed as a read-only StateFlow and changed through its update method. Some setters change two
 * flows: selecting a stable model or a category also raises that screen's try-now flag. The view
 * model also owns one banner AdView. initBanner destroys any previous banner, then builds a new
 * one sized to the window width and loads it. onCleared destroys it.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.maintabview

import android.app.Activity
import android.graphics.Rect
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.window.layout.WindowMetricsCalculator
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterIDAdsConfig
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel
import com.example.aiphotoenhancer.boostart.ui.screen.rooteditor.AIHomeEditorType
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.CtrNative
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.SetupNativeInAppModel
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class MainTabViewViewModel : ViewModel() {
    /**
     * Null means no stable model is selected.
     */
    private val _selectedStableModel = MutableStateFlow<NewChapterAIPhotoStableModel?>(null)
    val selectedStableModel: StateFlow<NewChapterAIPhotoStableModel?> = _selectedStableModel

    private val _showingBottomTryNow = MutableStateFlow<Boolean>(false)
    val showingBottomTryNow: StateFlow<Boolean> = _showingBottomTryNow

    private val _showingAiToolsTryNow = MutableStateFlow<Boolean>(false)
    val showingAiToolsTryNow: StateFlow<Boolean> = _showingAiToolsTryNow

    private val _selectedCategory = MutableStateFlow<AIHomeEditorType?>(null)
    val selectedCategory: StateFlow<AIHomeEditorType?> = _selectedCategory

    /**
     * The native-ad flags, isShowAds and show_Native_AI_Generating start true. The try-now flags,
     * showInterNative, isPro and ntAdClicked start false.
     */
    private val _show_Native_Collaspe = MutableStateFlow(true)
    val show_Native_Collaspe: StateFlow<Boolean> = _show_Native_Collaspe

    private val _isShowNativeAds = MutableStateFlow(true)
    val isShowNativeAds: StateFlow<Boolean> = _isShowNativeAds

    private val _showInterNative = MutableStateFlow<Boolean>(false)
    val showInterNative: StateFlow<Boolean> = _showInterNative

    private val _isShowAds = MutableStateFlow<Boolean>(true)
    val isShowAds: StateFlow<Boolean> = _isShowAds

    private val _show_Native_AI_Generating = MutableStateFlow(true)
    val show_Native_AI_Generating: StateFlow<Boolean> = _show_Native_AI_Generating

    private val _NewChapter_setupNativeInAppData = MutableStateFlow(SetupNativeInAppModel())
    val setupNativeInAppModel: StateFlow<SetupNativeInAppModel> = _NewChapter_setupNativeInAppData

    private val _ctrNative = MutableStateFlow(CtrNative())
    val ctrNative: StateFlow<CtrNative> = _ctrNative

    private val _isPro = MutableStateFlow(false)
    val isPro: StateFlow<Boolean> = _isPro

    private val _isFirstAdCollapse = MutableStateFlow(true)
    val isFirstAdCollapse: StateFlow<Boolean> = _isFirstAdCollapse

    private val _ntAdClicked = MutableStateFlow(false)
    val ntAdClicked: StateFlow<Boolean> = _ntAdClicked

    fun updateFirstAdCollapse(isFirst: Boolean) {
        _isFirstAdCollapse.update { isFirst }
    }

    fun updateNtAdClicked(isPro: Boolean) {
        _ntAdClicked.update { isPro }
    }

    fun updateIsPro(isPro: Boolean) {
        _isPro.update { isPro }
    }
    fun updateIsShowNativeAds(isShowNativeAds: Boolean) {
        _isShowNativeAds.update { isShowNativeAds }
    }
    /**
     * Holds at most one banner. It is null until initBanner runs and again after onCleared.
     */
    private val _mainBanner = MutableStateFlow<AdView?>(null)
    val mainBanner: StateFlow<AdView?> = _mainBanner

    fun initBanner(activity: Activity) {
        Log.e("CHECK_AD_UNIT", "CHECK_AD_UNIT: " + NewChapterIDAdsConfig.bannerID)
        // Destroys the previous banner before replacing it, so a repeat call does not leave an old
        // AdView loaded and unreleased.
        _mainBanner.value?.destroy()
        _mainBanner.value = AdView(activity).apply {
            // VIP users get an empty ad unit id
            adUnitId = if (NewChapterSharedPrefsHelper.getInstance(activity).vipActive) "" else NewChapterIDAdsConfig.bannerID
            // The size is set before loadAd, which needs it to request a banner.
            setAdSize(getBannerAdsSize(activity))
            loadAd(AdRequest.Builder().build())
        }
    }

    private fun getBannerAdsSize(activity: Activity): AdSize {
        val windowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity)
        val bounds: Rect = windowMetrics.bounds
        val density = activity.resources.displayMetrics.density
        // Window bounds are in pixels, and the adaptive banner API takes a width in dp. For
        // example, 1080 px at density 2.625 gives 411.43, which truncates to 411 dp.
        val adWidth = (bounds.width() / density).toInt()

        // The SDK picks the banner height for this width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    fun updateSetupNativeInAppData(setupNativeInAppModel: SetupNativeInAppModel) {
        _NewChapter_setupNativeInAppData.update { setupNativeInAppModel }
    }

    fun updateCtrNative(ctrNative: CtrNative) {
        _ctrNative.update { ctrNative }
    }

    /**
     * Also shows the bottom try-now prompt. updateSelectedStableModelWithNavigate sets only the
     * model and leaves the prompt flag as it is.
     */
    fun updateSelectedStableModel(model: NewChapterAIPhotoStableModel?) {
        _selectedStableModel.update { model }
        _showingBottomTryNow.update { true }
    }

    fun updateSelectedStableModelWithNavigate(model: NewChapterAIPhotoStableModel?) {
        _selectedStableModel.update { model }
    }

    fun updateShowingBottomTryNow(showing: Boolean) {
        _showingBottomTryNow.update { showing }
    }

    /**
     * Selecting a category, including null, also shows the AI tools try-now prompt.
     */
    fun setSelectedCategory(category: AIHomeEditorType?) {
        _selectedCategory.update { category }
        updateShowingAiToolsTryNow(true)
    }

    fun updateShowingAiToolsTryNow(showing: Boolean) {
        _showingAiToolsTryNow.update { showing }
    }
    fun updateIsShowAds(isShowAds: Boolean) {
        _isShowAds.update { isShowAds }
    }

    fun updateShowInterNative(showInterNative: Boolean) {
        _showInterNative.update { showInterNative }
    }

    /**
     * The argument sets show_Native_AI_Generating. showInterNative is not changed here.
     */
    fun updateShowNativeAIGenerating(showInterNative: Boolean) {
        _show_Native_AI_Generating.update { showInterNative }
    }

    fun updateShowNativeCollaspe(showNativeCollapse: Boolean) {
        _show_Native_Collaspe.update { showNativeCollapse }
    }

    /**
     * Destroys the banner and drops the reference, so the cleared view model no longer holds an
     * AdView built from an Activity.
     */
    override fun onCleared() {
        _mainBanner.value?.destroy()
        _mainBanner.value = null
        super.onCleared()
    }
}
