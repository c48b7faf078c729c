package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterAIPhotoStableModel
import com.example.aiphotoenhancer.boostart.data.models.GenArtResponseResult.NewChapterCategoryAIPhotoResponseData
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.download.AIPhotoDownloadActivity
import com.example.aiphotoenhancer.boostart.utils.service.NewChapterDownloadImageExternalStorageService
import com.example.aiphotoenhancer.boostart.utils.service.newChapterRequestWriteStoragePermission
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Thin accessors over Compose state; reads inside a composable subscribe it to changes, and each
 * write schedules recomposition of those readers.
 */
private fun readCategoryData(state: MutableState<NewChapterCategoryAIPhotoResponseData?>): NewChapterCategoryAIPhotoResponseData? = state.value

internal fun readSelectedIndex(state: MutableState<Int?>): Int? = state.value

private fun readStableModel(state: MutableState<NewChapterAIPhotoStableModel?>): NewChapterAIPhotoStableModel? = state.value

internal fun readFlag11(state: MutableState<Boolean>): Boolean = state.value

internal fun writeFlag12(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlag14(state: MutableState<Boolean>): Boolean = state.value

internal fun writeFlag15(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlag17(state: MutableState<Boolean>): Boolean = state.value

internal fun writeFlag18(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlag20(state: MutableState<Boolean>): Boolean = state.value

internal fun writeFlag21(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlag23(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag24(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlag26(state: MutableState<Boolean>): Boolean = state.value

internal fun writeFlag27(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readCount30(state: MutableState<Int?>): Int? = state.value

private fun readFlag33(state: MutableState<Boolean>): Boolean = state.value

internal fun setShowDialogDownload(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlag36(state: MutableState<Boolean>): Boolean = state.value

internal fun writeFlag37(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readIndex39(state: MutableState<Int>): Int = state.value

private fun writeIndex40(state: MutableState<Int>, value: Int) {
    state.value = value
}

internal fun readFlag42(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag43(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlag45(state: MutableState<Boolean>): Boolean = state.value

internal fun writeFlag46(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlag49(state: MutableState<Boolean>): Boolean = state.value

private fun setDownloading(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlag52(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag53(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

// Requests storage permission, saves the generated image (optionally watermarked) and opens the download screen.
internal fun AIPhotoGenArtScreenDownload(
    context: Context,
    ref: Ref.ObjectRef<CoroutineScope>,
    isDownloading: MutableState<Boolean>,
    urlResult: State<String>,
    showDialogDownload: MutableState<Boolean>,
    withWaterMark: Boolean
) {
    // The context must be an Activity, or this cast throws ClassCastException before any coroutine
    // is launched.
    newChapterRequestWriteStoragePermission(context as Activity)
    // Runs in whatever scope ref.element holds when called, so ref.element must be assigned before
    // this function runs.
    ref.element.launch {
        setDownloading(isDownloading, true)
        if (!withWaterMark) {
            // A null URL falls back to an empty string, and that is what gets passed on to the
            // save call.
            NewChapterDownloadImageExternalStorageService.downloadAndSaveToGallery(context,readUrlResult(urlResult) ?: "")
        } else {
            NewChapterDownloadImageExternalStorageService.downloadImageWithImageWatermark(
                context,
                readUrlResult(urlResult) ?: "",
                R.drawable.water_mark_new
            )
        }
        // The dialog is closed and the downloading flag cleared only after the save call above
        // returns, so the UI keeps showing progress while saving.
        setShowDialogDownload(showDialogDownload, false)
        setDownloading(isDownloading, false)
        Toast.makeText(context, "Download successfully", Toast.LENGTH_SHORT).show()
        // The URL is read again here rather than cached, so this uses the state's value at this
        // moment.
        AIPhotoDownloadActivity.start(context, readUrlResult(urlResult) ?: "", false)
    }
}
