package com.example.aiphotoenhancer.boostart

import android.content.Context

/**
 * Gathers the user's ad consent, then calls onDone. No consent SDK is served to this build, so
 * there is no form to show: nothing is gathered and onDone is called at once.
 */
fun initGDPR(context: Context, onDone: () -> Unit) {
    onDone()
}
