/*
 * Builds a modal Compose Dialog with a title, a message, a gradient Go Premium button and a Maybe
 * later text button. It has three exits: a back press or outside tap, Go Premium, and Maybe later.
 * Each exit first logs a Firebase event, then sets the view model's native-collapse flag to true,
 * and only then calls the caller's callback. The dialog never changes its own visibility; it stays
 * up until the caller's state stops composing it.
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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

/**
 * Shown when today's free uses are spent: the way on is Premium. Like DialogDownload, every way out
 * sets updateShowNativeCollaspe(true); the caller removes the dialog from composition.
 */
@Composable
fun OutOfTurnDialog(
    onDismiss: () -> Unit,
    onGoPremium: () -> Unit,
    viewModel: MainTabViewViewModel,
) {
    // Keyed on Unit, so the show event is logged once each time the dialog enters composition, not
    // on every recomposition. Removing the dialog and composing it again logs it again.
    LaunchedEffect(Unit) {
        NewChapterFireBaseManager.logEvent("ShowDialogOutOfTurn")
    }
    // Fires on a back press or a tap outside the card. It logs the same event name as Maybe later,
    // so both ways out are counted together.
    Dialog(
        onDismissRequest = {
            NewChapterFireBaseManager.logEvent("CloseDialogOutOfTurn")
            viewModel.updateShowNativeCollaspe(true)
            onDismiss()
        }
    ) {
        // fillMaxWidth fills the width the dialog window allows. Clip comes before background so
        // the white fill gets the 16dp corners, and padding comes last so the text keeps 20dp from
        // the edges.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Centres each child as a block; TextAlign.Center on the texts also centres the lines
            // inside a wrapped title or message.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Both texts come from string resources, so their wording follows the device
                // locale.
                Text(
                    text = stringResource(id = R.string.out_of_turn_title),
                    style = TextStyle(
                        color = Color(0xff333333),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = poppinsFontFamily
                    ),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(id = R.string.out_of_turn_message),
                    style = TextStyle(
                        color = Color(0xff555555),
                        fontSize = 14.sp,
                        fontFamily = poppinsFontFamily
                    ),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The button turns the banner flag back on before leaving for Premium, the same as
                // the two close paths, so the banner returns whichever way the dialog ends.
                Button(
                    onClick = {
                        NewChapterFireBaseManager.logEvent("UserClickGoPremiumOutOfTurn")
                        viewModel.updateShowNativeCollaspe(true)
                        onGoPremium()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .primaryButtonBackground(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
                ) {
                    // No colour is set, so the label takes the content colour from the Button's
                    // default colours.
                    Text(
                        stringResource(R.string.go_premium),
                        style = TextStyle(
                            fontFamily = poppinsFontFamily,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                        ),
                        textAlign = TextAlign.Center
                    )
                }
                // Runs the same three steps as onDismissRequest, so Maybe later and a tap outside
                // leave the app in the same state.
                TextButton(
                    onClick = {
                        NewChapterFireBaseManager.logEvent("CloseDialogOutOfTurn")
                        viewModel.updateShowNativeCollaspe(true)
                        onDismiss()
                    }
                ) {
                    Text(
                        text = stringResource(id = R.string.maybe_later),
                        style = TextStyle(
                            color = Color(0xff101524),
                            fontSize = 14.sp,
                            fontFamily = poppinsFontFamily
                        ),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
