/*
 * Loads, caches and shows Google Mobile Ads native ads, keyed by ad unit ID. The companion object
 * keeps three pieces of shared state: a bounded queue of ready ads for each unit, a weak map from
 * each frame to the ad it currently shows, and a counter of loads in flight that drives isLoading.
 * preloadAds fills a queue by chaining loads until it reaches a target count. refreshAd shows a
 * shimmer, then either uses a queued ad or falls back to buildAdLoader, which inflates the ad into
 * the frame when it arrives. preloadAds and refreshAd bump the counter, and each finished load
 * calls onAdFinishedLoading to lower it.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterimpressionAdRevenue
import com.example.aiphotoenhancer.boostart.databinding.AdUnifiedHomeBinding
import com.example.aiphotoenhancer.boostart.databinding.ShimerLayoutNoMediaBinding
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.collections.ArrayDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NativeAds {
    companion object{
        /**
         * Upper bound on each unit's queue; adding to a full queue destroys its oldest ad first.
         */
        private const val AD_CACHE_SIZE = 3
        private const val TAG = "DCM Native"

        /**
         * Maps an ad unit ID to its ready ads, oldest at the front, newest at the back.
         */
        internal val adMap = mutableMapOf<String, ArrayDeque<NativeAd>>()

        /**
         * Frames are weak keys, so an entry goes away with its frame. The value is the ad on
         * screen, kept so it can be destroyed when the frame gets a new ad.
         */
        private val shownAds = WeakHashMap<FrameLayout, NativeAd>()

        private val _isLoading = MutableLiveData(false)
        val isLoading: LiveData<Boolean> get() = _isLoading
        /**
         * Number of loads started but not yet finished; isLoading is true while this is above
         * zero.
         */
        private var activeLoadings = AtomicInteger(0)

        /**
         * Creates the unit's queue on first use. With 3 ads queued, adding a fourth destroys the
         * first and leaves 3.
         */
        fun addAdToQueue(adUnitId: String, nativeAd: NativeAd) {
            val deque = adMap.getOrPut(adUnitId) { ArrayDeque() }
            if (deque.size >= AD_CACHE_SIZE) {
                deque.removeFirst().destroy()
            }
            deque.addLast(nativeAd)
            Log.w(TAG, "addAdToQueue: $adUnitId: ${deque.size}/$AD_CACHE_SIZE")
        }

        /**
         * Takes out and hands back the oldest ad, or null if the unit has no queue or it is empty;
         * the ad is no longer tracked by the cache.
         */
        fun getAdFromQueue(adUnitId: String): NativeAd? {
            return adMap[adUnitId]?.removeFirstOrNull()
        }

        /**
         * count is the target queue size that ends the chain of loads; reset destroys and drops
         * the ads already queued for this unit.
         */
        fun preloadAds(activity: Activity, adUnitId: String, count: Int, reset: Boolean = false) {

            Log.e("DCMM", "Start preload ads: $adUnitId")
            // VIP users return before the counter is touched, so isLoading stays as it was.
            if (NewChapterSharedPrefsHelper.getInstance(activity).vipActive) return

            activeLoadings.incrementAndGet()
            _isLoading.postValue(true)

            if (reset) {
                adMap[adUnitId]?.forEach {
                    it.destroy()
                }
                adMap[adUnitId] = ArrayDeque()
            }


            val builder = AdLoader.Builder(activity, adUnitId)
                .withAdListener(object : AdListener() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        NewChapterSharedPrefsHelper.getInstance(activity).setValue("AD_CLICKED", true)

                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        val errorDetails = "${error.code}: ${error.message} ${error.cause} ${error.domain} ${error.responseInfo}"
                        Log.e(TAG, "Preload failed id: $adUnitId: $errorDetails")

                        // A failure ends the chain here; no further load is started.
                        onAdFinishedLoading()
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        Log.d(TAG, "Ad loaded.")

                        // Lowers the counter before a follow-up call raises it again, so isLoading
                        // may briefly flip off between chained loads.
                        onAdFinishedLoading()

                        // Continue loading if queue not full
                        if ((adMap[adUnitId]?.size ?: 0) >= count) {
                            Log.e(TAG, "preloadAds: $adUnitId reached target count $count, stop loading more.")
                            return
                        }

                        // Load next batch
                        preloadAds(activity, adUnitId, count)

                    }
                }).forNativeAd { nativeAd ->
                    Log.e(TAG, "preloadAds: $adUnitId success")
                    // Queues the ad, evicting the oldest one if the queue is already at
                    // AD_CACHE_SIZE.
                    addAdToQueue(adUnitId, nativeAd)


                    // Each paid event hands the value and the serving adapter's response info to
                    // revenue reporting on an IO coroutine.
                    nativeAd.setOnPaidEventListener { adValue ->

                        CoroutineScope(Dispatchers.IO).launch {
                            val loadedAdapterResponseInfo = nativeAd.responseInfo?.loadedAdapterResponseInfo
                            NewChapterimpressionAdRevenue(adValue,loadedAdapterResponseInfo)
                        }
                    }
                }


            val videoOptions = VideoOptions.Builder()
                .setStartMuted(true) // Tắt âm thanh mặc định
                .build()
            val adOptions = NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build()
            builder.withNativeAdOptions(adOptions)

            val adLoader = builder.build()

            val adRequest = AdRequest.Builder()
                .build()

            adLoader.loadAd(adRequest)
        }

        /**
         * isReload starts a background preload of one ad whenever a queued ad is used, so the next
         * refresh can find one ready.
         */
        fun refreshAd(activity: Activity,
                      adFrame: FrameLayout,
                      nativeId: String,
                      nativeAdType: NativeAdType = NativeAdType.Home,
                      isReload: Boolean = true) {

            Log.e("DCMM", "Start refresh ads: ${nativeId}")
            if (NewChapterSharedPrefsHelper.getInstance(activity).vipActive) return

            val inflater = activity.layoutInflater
            activeLoadings.incrementAndGet()
            _isLoading.postValue(true)

            // Views are changed on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                // show shimmer first
                val shimmerBinding = ShimerLayoutNoMediaBinding.inflate(inflater)
                adFrame.removeAllViews()
                // Destroys the ad this frame showed before, so replaced ads are released.
                shownAds.remove(adFrame)?.destroy()
                adFrame.addView(shimmerBinding.root)


                val cachedAd = getAdFromQueue(nativeId)
                if (cachedAd != null) {

                    if (isReload)
                        // With count 1, the chain stops as soon as the queue holds at least one
                        // ad.
                        preloadAds(activity, nativeId, 1) // loads more in background

                    // inflate the proper ad layout
                    val adBinding = nativeAdType.inflateBinding(inflater)
                    nativeAdType.populateBinding(cachedAd, adBinding)

                    adFrame.removeAllViews()
                    adFrame.addView(adBinding.root)
                    // put returns any ad still mapped to this frame, which is destroyed; after the
                    // removal above it is normally null.
                    shownAds.put(adFrame, cachedAd)?.destroy()
                    // Balances the increment above, since no network load took place.
                    onAdFinishedLoading()
                    return@launch
                }
                // No ad is queued, so one is loaded straight into the frame. The loader's listener
                // lowers the counter, and its callback moves back to Main before it touches views.
                CoroutineScope(Dispatchers.IO).launch {

                    // no cached ad
                    val adLoader = buildAdLoader(inflater, activity, adFrame, nativeId, nativeAdType)
                    adLoader.loadAd(AdRequest.Builder().build())
                }

            }
        }

        /**
         * Builds a loader that renders its ad into adFrame when it arrives. It does not raise the
         * counter itself, but its listener lowers it on load and on failure, so a caller must
         * increment activeLoadings first, as refreshAd does.
         */
        internal fun buildAdLoader(
            inflater: LayoutInflater,
            activity: Activity,
            adFrame: FrameLayout,
            nativeId: String,
            nativeAdType: NativeAdType
        ): AdLoader {

            var builder = AdLoader.Builder(activity, nativeId).forNativeAd { nativeAd ->
                CoroutineScope(Dispatchers.Main).launch {
                    try {




                        nativeAd.setOnPaidEventListener { adValue ->

                            CoroutineScope(Dispatchers.IO).launch {
                                val loadedAdapterResponseInfo = nativeAd.responseInfo?.loadedAdapterResponseInfo
                                NewChapterimpressionAdRevenue(adValue,loadedAdapterResponseInfo)
                            }
                        }

                        // Activity no longer active: keep the ad in the queue
                        if (activity.isDestroyed || activity.isFinishing || activity.isChangingConfigurations) {
                            addAdToQueue(nativeId, nativeAd)
                            return@launch
                        }

                        val adBinding = nativeAdType.inflateBinding(inflater)
                        nativeAdType.populateBinding(nativeAd, adBinding)
                        adFrame.removeAllViews()
                        adFrame.addView(adBinding.root)
                        shownAds.put(adFrame, nativeAd)?.destroy()
                    } catch (e: Exception) {
                        Log.e(TAG, "refreshAd: ${e.localizedMessage}")
                    }

                }
            }

            var videoOptions = VideoOptions.Builder().setStartMuted(true).build()
            var adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
            builder.withNativeAdOptions(adOptions)

            val adLoader =
                builder.withAdListener(object : AdListener() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        NewChapterSharedPrefsHelper.getInstance(activity)
                            .setValue("AD_CLICKED", true)

                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Handle the failure by logging, altering the UI, and so on.
                        Log.e(
                            "DCM Native", """onAdFailedToLoad: ${
                                """
                domain: ${adError.domain}, code: ${adError.code}, message: ${adError.message}
            """.trimIndent()
                            }"""
                        )

                        // tắt frame shimer
                        CoroutineScope(Dispatchers.Main).launch {
                            // On failure the shimmer is cleared and the frame is left empty.
                            adFrame.removeAllViews()
                        }
                        onAdFinishedLoading()

                        Log.d(TAG, "Ad failed to load.")

                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        onAdFinishedLoading()


                        Log.d(TAG, "Ad loaded.")

                    }
                }).build()

            return adLoader
        }

        /**
         * Copies the binding's views into AdViews; populateNativeAdView destructures the result by
         * position.
         */
        private fun createAdViews(binding: AdUnifiedHomeBinding): AdViews {
            return AdViews(
                rootNative = binding.rootNative,
                adHeadline = binding.adHeadline,
                adBody = binding.adBody,
                adCallToAction = binding.adCallToAction,
                adAppIcon = binding.adAppIcon,
                adPrice = binding.adPrice,
                adStars = binding.adStars,
                adStore = binding.adStore,
                adAdvertiser = binding.adAdvertiser
            )
        }


        /**
         * Registers each asset view with the native ad view, fills in the ad's texts and icon, and
         * hides views whose asset is missing.
         */
        fun populateNativeAdView(
            nativeAd: NativeAd,
            binding: AdUnifiedHomeBinding,
            nativeAdType: NativeAdType,
            @Suppress("UNUSED_PARAMETER") onClosed: (() -> Unit)? = null
        ) {
            val views = createAdViews(binding)

            val (nativeAdView, headlineView, bodyView, callToActionView, iconView, priceView, starRatingView, storeView, advertiserView) = views

            // Map views
            nativeAdView.headlineView = headlineView
            nativeAdView.bodyView = bodyView
            nativeAdView.callToActionView = callToActionView
            nativeAdView.iconView = iconView
            nativeAdView.priceView = priceView
            nativeAdView.starRatingView = starRatingView
            nativeAdView.storeView = storeView
            nativeAdView.advertiserView = advertiserView


            headlineView.text = nativeAd.headline
            // An ad with no body collapses its body view with GONE.
            bodyView.visibility = if (nativeAd.body == null) View.GONE else View.VISIBLE
            nativeAd.body?.let { bodyView.text = it }

            // A NativeAdType may override the call-to-action background colour; null keeps the
            // layout's own.
            if (nativeAdType.ctaBackgroundColor != null) callToActionView.setBackgroundColor(
                nativeAdType.ctaBackgroundColor!!
            )
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            callToActionView.visibility =
                if (nativeAd.callToAction == null) View.INVISIBLE else View.VISIBLE
            nativeAd.callToAction?.let { callToActionView.text = it }
            iconView.visibility = if (nativeAd.icon == null) View.GONE else View.VISIBLE
            nativeAd.icon?.drawable?.let { iconView.setImageDrawable(it) }



            // Price and store views are always hidden, even though their text is still set below.
            priceView?.visibility = View.GONE // disable price
            nativeAd.price?.let { priceView?.text = it }
            storeView?.visibility = View.GONE // disable store
            nativeAd.store?.let { storeView?.text = it }
            advertiserView?.visibility = if (nativeAd.advertiser == null) View.GONE else View.VISIBLE
            nativeAd.advertiser?.let { advertiserView?.text = it }
            // Called after all asset views are registered, so they are known to the ad view when
            // the ad is attached.
            nativeAdView.setNativeAd(nativeAd)

            val mediaContent = nativeAd.mediaContent
            val vc = mediaContent?.videoController
            // A video callback is attached only when the media has a video controller and video
            // content.
            if (vc != null && mediaContent.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
                    override fun onVideoEnd() {
                        super.onVideoEnd()
                    }
                })
            }
        }

        /**
         * Lowers the in-flight count and posts false once it reaches zero or below, then resets it
         * to 0. With two loads running, the first call goes 2→1 and isLoading stays true; the
         * second goes 1→0 and posts false. A surplus call would go 0→-1 and is reset to 0.
         */
        internal fun onAdFinishedLoading() {
            val remaining = activeLoadings.decrementAndGet()

            if (remaining <= 0) {
                _isLoading.postValue(false)
                activeLoadings.set(0)
            }

        }
    }
}
