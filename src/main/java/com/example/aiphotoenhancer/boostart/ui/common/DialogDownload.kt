/*
 * Shows a modal dialog that offers to save the photo to the device by watching an ad, or to put it
 * off with "maybe later". Analytics events are logged when the dialog enters composition and when
 * it is closed. Both close paths and the watch button also call updateShowNativeCollaspe(true) on
 * the shared view model. The dialog keeps no visibility state of its own: it stays on screen until
 * the caller stops composing it, which the caller is expected to do from onDismiss.
 */
package com.example.aiphotoenhancer.boostart.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.ui.theme.primaryButtonBackground
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent.NewChapterFireBaseManager

@Composable
fun DialogDownload(
    onDismiss: () -> Unit,
    onWatchClick: () -> Unit,
    mainTabViewViewModel: MainTabViewViewModel,
) {

    // Keyed on Unit, so the show event is logged once each time the dialog enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        NewChapterFireBaseManager.logEvent("ShowDialogDownload")
    }

    // Dialog calls onDismissRequest on back press or a tap outside the content. It logs the same
    // close event and runs the same steps in the same order as the Maybe later button, so both
    // exits behave alike.
    Dialog(
        onDismissRequest = {
            NewChapterFireBaseManager.logEvent("CloseDialogDownload")
            mainTabViewViewModel.updateShowNativeCollaspe(true)
            onDismiss()

        }
    ) {
        // The clip comes before the white background, so the background fills only the rounded
        // shape. The padding comes last, so it sits inside the white area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.save_photo_to_device),
                    style = TextStyle(
                        color = Color(0xff333333),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = poppinsFontFamily
                    ),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(12.dp))
                // onWatchClick runs before updateShowNativeCollaspe(true). No event is logged and
                // onDismiss is not called here, so closing the dialog after the ad is left to the
                // caller. The transparent container colour lets the background drawn by
                // primaryButtonBackground show through.
                Button(
                    onClick = {
                        onWatchClick()
                        mainTabViewViewModel.updateShowNativeCollaspe(true)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .primaryButtonBackground(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
                ) {
                    Text(
                        stringResource(R.string.watch_an_ad),
                        style = TextStyle(
                            fontFamily = poppinsFontFamily,
                            fontSize = 16.sp,
                            lineHeight = 24.sp,
                            fontWeight = FontWeight.SemiBold,
                        ),
                        textAlign = TextAlign.Center
                    )
                }
                // Repeats the onDismissRequest steps: log the close event, update the view model,
                // then call onDismiss.
                TextButton(
                    onClick = {
                        NewChapterFireBaseManager.logEvent("CloseDialogDownload")
                        mainTabViewViewModel.updateShowNativeCollaspe(true)
                        onDismiss()
                    }
                ) {
                    Text(
                        text = stringResource(id = R.string.maybe_later),
                        style = TextStyle(
                            color = Color(0xff101524),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = poppinsFontFamily
                        ),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
