/*
 * Groups the views of one native ad layout: a NativeAdView root, required headline, body,
 * call-to-action and icon views, and nullable price, stars, store, advertiser and close views.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAdView

data class AdViews(
    val rootNative: NativeAdView,
    val adHeadline: TextView,
    val adBody: TextView,
    val adCallToAction: TextView,
    val adAppIcon: ImageView,
    val adPrice: TextView? ,
    val adStars: RatingBar? ,
    val adStore: TextView?,
    val adAdvertiser: TextView?,



    val btnClose: View? = null // optional

)
