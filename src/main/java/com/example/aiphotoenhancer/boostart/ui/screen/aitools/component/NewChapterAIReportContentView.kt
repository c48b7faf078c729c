/*
 * Draws a report dialog over a dimmed full-screen backdrop, collects a one-line reason and hands
 * the result to the caller's callbacks. The typed text lives in remembered state inside this
 * composable, so it survives recomposition but is lost once the view leaves composition. A focus
 * requester is attached to the text field and asked for focus once when the view first appears, so
 * input lands in the field at once. Cancel calls onCancel with no data, and Report passes the
 * current text to onReport. The view never hides itself; the caller decides what follows either
 * callback.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aitools.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

@Composable
fun NewChapterAIReportContentView(onCancel: () -> Unit, onReport: (String) -> Unit) {

    // Holds the reason as typed. It starts empty, so pressing Report before typing passes an empty
    // string to onReport.
    val content = remember {
        mutableStateOf("")
    }

    // Remembered so that the instance attached to the text field below stays the one asked for
    // focus across recompositions.
    val focusRequester = remember { FocusRequester() }
    // The Unit key runs this effect once when the view enters composition, not on every
    // recomposition. Effects launch after composition is applied, so the field's focusRequester
    // modifier is already attached when focus is requested.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // The backdrop fills the screen behind the card and has no click handler, so tapping outside
    // the card calls neither callback.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.8f)),
        contentAlignment = Alignment.TopStart
    ) {
        // Padding comes before background, so the 20dp sides and the 150dp bottom fall outside the
        // rounded card. Because the padded box is centred as a whole, the card sits above centre.
        // For example, the extra 150dp at the bottom puts the card's centre 75dp above the
        // screen's centre.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 20.dp)
                .padding(bottom = 150.dp)
                .background(Color(0xFFE0E0EA), RoundedCornerShape(16.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painterResource(R.drawable.ic_flag_purple),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 24.dp)
                    .size(28.dp),
                colorFilter = ColorFilter.tint(Color.Black)
            )

            Text(
                text = stringResource(R.string.report_content),
                modifier = Modifier.padding(top = 12.dp),
                style = TextStyle(
                    color = Color(0xFF282727),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = poppinsFontFamily,
                    textAlign = TextAlign.Center,
                )
            )
            Text(
                text = stringResource(R.string.report_reason),
                modifier = Modifier.padding(top = 8.dp,bottom = 16.dp),
                style = TextStyle(
                    color = Color(0xFF443F3F).copy(alpha = 0.7f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = poppinsFontFamily,
                    textAlign = TextAlign.Center,
                )
            )

            // This is the focus target from the effect above. singleLine keeps the reason to one
            // line, so pressing Enter does not insert a newline.
            OutlinedTextField(
                value = content.value,
                onValueChange = { content.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .focusRequester(focusRequester),
                label = {
                    Text(text = stringResource(R.string.report))
                },
                placeholder = {
                    Text(text = stringResource(R.string.report_reason))
                },
                singleLine = true,
                maxLines = 1,
                colors = OutlinedTextFieldDefaults.colors().copy(
                    focusedTextColor = Color.Black,
                    unfocusedTextColor = Color.White.copy(alpha = 0.4f),
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = Color.White,
                    focusedIndicatorColor = Color(0xFFF75555),
                    unfocusedIndicatorColor = Color(0xFFF75555),
                    focusedLabelColor = Color.White,
                    focusedPlaceholderColor = Color.White,
                    disabledPlaceholderColor = Color.White,
                ),
            )

            // The two buttons share the row width. After the 20dp gap, each weight(1f) box gets
            // half of what remains.
            Row(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(top = 32.dp, bottom = 20.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Here the height is set before the background. The Report box sets them the other
                // way round, but both still draw at a height of 48dp.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp)
                        .background(Color.Gray.copy(alpha = 0.8f), RoundedCornerShape(8.dp))
                        .clickable {
                            // Passes no text, so whatever was typed stays in the state and is
                            // simply not reported.
                            onCancel()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.cancel),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = poppinsFontFamily,
                            textAlign = TextAlign.Center,
                        )
                    )
                }

                Box(
                    modifier = Modifier
                        .weight(1f)
                        .background(Color(0xFFF75555), RoundedCornerShape(12.dp))
                        .height(48.dp)
                        .clickable {
                            // Reads the state at click time, so it sends the latest text exactly
                            // as typed, without trimming or an emptiness check.
                            onReport(content.value)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.report),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = poppinsFontFamily,
                            textAlign = TextAlign.Center,
                        )
                    )
                }
            }
        }
    }
}
