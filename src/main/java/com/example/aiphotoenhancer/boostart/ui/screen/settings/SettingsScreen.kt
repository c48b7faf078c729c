/*
 * Draws a settings page with a title bar and four tappable rows for language, privacy policy,
 * rating and sharing, each handing its tap to a helper that starts another screen or an outside
 * app. SettingsScreen reads the Compose context once and passes it into every click handler.
 * shareApp builds a plain-text send intent and wraps it in a chooser. showPrivacy opens a web page
 * with a view intent, catching any failure and showing its message in a toast.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.common.BackgroundView
import com.example.aiphotoenhancer.boostart.ui.screen.language.LanguageActivity
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.MainTabViewViewModel
import com.example.aiphotoenhancer.boostart.utils.onBackPress
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.example.aiphotoenhancer.boostart.utils.topSafeArea

@Composable
fun SettingsScreen(
    mainTabViewViewModel: MainTabViewViewModel,

    ) {
    // Captured during composition; the click lambdas below run later and close over this same
    // value.
    val context = LocalContext.current



    BackgroundView {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title and back button share one Box, so the title is centred on the full width
            // no matter how wide the button is.
            Box(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(top = topSafeArea().dp), // Padding từ mép trên

                contentAlignment = Alignment.TopStart
            ) {

                Text(
                    text = stringResource(R.string.setting),
                    style = TextStyle(
                        fontFamily = poppinsFontFamily,
                        fontWeight = FontWeight(600),
                        fontSize = 18.sp,
                        color = Color.Black.copy(0.8f)
                    ),
                    modifier = Modifier.align(alignment = Alignment.Center)
                )

                IconButton(
                    onClick = { onBackPress(context) },
                    modifier = Modifier.align(Alignment.CenterStart),

                    ) {
                    AsyncImage(
                        model = R.drawable.ic_back,
                        contentDescription = "photo selected",
                        modifier = Modifier.size(20.dp),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            Spacer(
                modifier = Modifier
                    .height(32.dp)
            )

            // Each row takes an icon file name string as its first argument, unlike the header's
            // back icon, which uses a drawable resource id. Rows are 20dp apart, and the first
            // sits 32dp below the header.
            NewChapterSettingComponentView(
                "ic_language.png",
                text = stringResource(id = R.string.language),
                onClick = {LanguageActivity.start(context)}
            )
            Spacer(
                modifier = Modifier
                    .height(20.dp)
            )

            NewChapterSettingComponentView(
                "ic_privacy.png",
                text = stringResource(id = R.string.privacy_policy),
                onClick = { showPrivacy(context) }
            )
            Spacer(
                modifier = Modifier
                    .height(20.dp)
            )
            NewChapterSettingComponentView(
                "ic_share.png",
                text = stringResource(id = R.string.rate_this_app),
                onClick =  { NewChapterRateUtils.goToStore(context) }
            )
            Spacer(
                modifier = Modifier
                    .height(20.dp)
            )
            // The app name is read inside the lambda, so the string lookup happens on each tap
            // rather than during composition.
            NewChapterSettingComponentView(
                "ic_share.png",
                text = stringResource(id = R.string.share),
                onClick =  {  val appName = context.getString(R.string.app_name)
                    shareApp(appName, context) }
            )
        }

    }
}


/**
 * The subject is the given app name, and the body is a fixed recommendation line followed by the
 * store link, joined into a single string.
 */
fun shareApp(appName: String, context: Context) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_SUBJECT, appName)
    var shareMessage = "\nLet me recommend you this application\n\n"
    shareMessage += "https://play.google.com/store/apps/details?id=com.example.sampleapp"
    intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
    // NEW_TASK lets the send intent be started from a context that is not an activity.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity(Intent.createChooser(intent, "Choose one"))
}

/**
 * The view intent carries only a URI, so the system picks the handler, normally a browser; if the
 * launch throws, the exception is caught below.
 */
fun showPrivacy(context: Context) {
    try {
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data =
            Uri.parse("https://privacy.example/policy")
        context.startActivity(browserIntent)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // failing, so a toast is always shown.
        Toast.makeText(context, "" + e.message, Toast.LENGTH_SHORT).show()
    }
}
