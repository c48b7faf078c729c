package com.example.aiphotoenhancer.boostart.ui.common.customview

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import java.util.Locale

/**
 * Content of a paywall sheet button: the label, in Vietnamese when that is the device language and
 * in English otherwise, followed by the icon. A primary button fills its slot with the gradient and
 * white text; the other keeps the outlined button's background with dark text.
 */
@Composable
fun ButtonWithIcon(
    viText: String,
    enText: String,
    isPrimary: Boolean,
    @DrawableRes icon: Int
) {
    val text = if (Locale.getDefault().language == "vi") viText else enText
    val background = if (isPrimary) {
        Modifier.background(
            Brush.horizontalGradient(listOf(Color(0xFF85EBFF), Color(0xFFAC70FF))),
            RoundedCornerShape(80.dp)
        )
    } else {
        Modifier
    }
    Row(
        modifier = Modifier
            .fillMaxSize()
            .then(background),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text.trim(),
            style = TextStyle(
                color = if (isPrimary) Color.White else Color(0xFF8295D9),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = poppinsFontFamily
            )
        )
        Spacer(modifier = Modifier.width(6.dp))
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(22.dp)
        )
    }
}
