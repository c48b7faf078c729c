/*
 * Shows a report sheet for a generated result and sends the trimmed text to the report endpoint.
 * The composable passes two lambdas to NewChapterAIReportContentView: the first only hides the
 * sheet, and the second checks the text and then sends it. The request runs in the activity's
 * lifecycleScope, and a toast reports success, failure or empty input. queueID is read only at
 * send time, and when it is null the id 1 is sent.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.component.NewChapterAIReportContentView
import com.example.aiphotoenhancer.boostart.utils.service.EZTWallpaperServiceInstance
import com.example.aiphotoenhancer.boostart.utils.service.ReportModel
import com.example.aiphotoenhancer.boostart.utils.tokenservice.NewChapterDeviceTokenJava
import kotlinx.coroutines.launch

/**
 * context must be a ComponentActivity, because the send path casts it to reach lifecycleScope.
 */
internal class GenArtReportContent(
    private val context: Context,
    private val showingReportContent: MutableState<Boolean>,
    private val queueID: MutableState<Int?>
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Used only as the Log tag for failed reports.
        val tag = "DKM Android"
        NewChapterAIReportContentView(
            {
                showingReportContent.value = false
            },
            { text ->
                // send text to server in here
                if (text.trim().isNotEmpty()) {
                    showingReportContent.value = false
                    // The sheet closes at once, so the call runs in the activity's scope.
                    (context as ComponentActivity).lifecycleScope.launch { try {

                        // Sends the current access token with the request; the success toast below
                        // is reached only if this call returns without throwing.
                        EZTWallpaperServiceInstance.apiTransform.report(
                            ReportModel(
                                (queueID.value ?: 1).toLong(),
                                text.trim()
                            ),
                            NewChapterDeviceTokenJava.getAccessToken(context)
                        )
                        Toast.makeText(
                            context,
                            "Send report successfully",
                            Toast.LENGTH_LONG
                        ).show()
                    } catch (e: java.lang.Exception) {
                        // Any exception from the token lookup or the request ends up here, so a
                        // failed send never crashes the screen.
                        Log.d(tag, "send report " + e.localizedMessage)
                        Toast.makeText(
                            context,
                            "Failed to send report",
                            Toast.LENGTH_LONG
                        ).show()
                    } }
                } else {
                    // Whitespace-only input such as "   " trims to empty, so nothing is sent and
                    // the sheet stays open.
                    Toast.makeText(
                        context,
                        "Please enter text to report",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        )
    }
}
