package com.example.aiphotoenhancer.boostart.adsconfig

import android.util.Log

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdapterResponseInfo

fun NewChapterimpressionAdRevenue(adValue: AdValue, info: AdapterResponseInfo?) {
    try {
        // Khởi tạo đối tượng AdjustAdRevenue với token thích hợp

        // Đặt doanh thu và loại tiền tệ
        val adRevenue = AdjustAdRevenue("admob_sdk").apply {
            // valueMicros is millionths of the currency unit, e.g. 25000 micros gives 0.025.
            setRevenue(adValue.valueMicros / 1_000_000.0, adValue.currencyCode)
            // Network is null when the adapter info is missing.
            setAdRevenueNetwork(info?.adSourceName)
        }


        // Gửi doanh thu quảng cáo lên Adjust
        Adjust.trackAdRevenue(adRevenue)
        val revenue: Double? = adRevenue.revenue
        Log.d("DKM Android", "admob loaded and $info $revenue")
    } catch (e: Exception) {
        // Revenue tracking failures are logged only and never reach the ad flow.
        e.printStackTrace() // In ra lỗi nếu có
    }
}
