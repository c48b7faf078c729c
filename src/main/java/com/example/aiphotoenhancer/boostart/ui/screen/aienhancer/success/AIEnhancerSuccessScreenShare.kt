/*
 * Provides the success screen's share button, a gradient-bordered row with a blue share icon and a
 * matching label. It also provides the function that sends the result URL as plain text through
 * the system chooser.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.success

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.ui.theme.borderGradient
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily

/**
 * The outlined share button next to the download button: coloured icon and label on the gradient
 * border. The caller's modifier sets the height.
 */
@Composable
internal fun AIEnhancerSuccessScreenButtonForegroundHighlightShare(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier
) {
    // Clip comes before clickable, so the ripple stays inside the 12dp corners. Padding comes
    // last, so the padded area still responds to taps.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .borderGradient()
            .clickable { onClick() }
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tinted with the same blue as the label so icon and text match on the white border style.
        Icon(
            painter = painterResource(R.drawable.ic_share),
            contentDescription = text,
            modifier = Modifier.size(20.dp),
            tint = Color(0xFF58A6FF)
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Wraps within the caller's width if the label is long, since no maxLines is set.
        Text(
            text = text,
            style = TextStyle(
                color = Color(0xFF58A6FF),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = poppinsFontFamily
            )
        )
    }
}

/** Opens the system share sheet with the link of the enhanced photo. */
internal fun AIEnhancerSuccessScreenShare(context: Context, urlResult: String) {
    // Shares the URL string as text, not the image file, so the receiving app gets a link.
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, urlResult)
    }
    // Wrapping the intent in createChooser makes the system show its app picker, titled with
    // R.string.share, every time instead of opening a default app.
    context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)))
}
