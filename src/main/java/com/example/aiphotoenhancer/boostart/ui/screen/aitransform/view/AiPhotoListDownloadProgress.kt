/*
 * Progress callback for the sequential download that only logs the current and total counts.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitransform.view

import android.util.Log

object AiPhotoListDownloadProgress
    : (Int, Int) -> Unit {
    override fun invoke(p1: Int, p2: Int) {
        Log.d("Download", "Đang tải $p1 / $p2")
    }
}
