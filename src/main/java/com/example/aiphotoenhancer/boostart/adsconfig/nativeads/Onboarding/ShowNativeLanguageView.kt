/*
 * Lays out one NativeAd as a fixed-height card for the language screen. The four variants differ
 * in where the call to action sits, what fills its button, what color the "Ad" badge gets and
 * which helpers draw the icon, headline and button label. Each public function passes these
 * choices to the private NativeLanguageCard, which holds the whole layout. Each slot lambda calls
 * its helper with the ad's asset and then invokes the composable that helper returns. The card
 * never destroys the ad; NewChapterNativeLanguage1View, which picks one of the two plain-button
 * variants by isHidePreviewCta, keeps it and destroys it on dispose.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.nativeads.Onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.AdPurple
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAdCallToActionView
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAdHeadlineView
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAdIconView
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAdMediaView
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAdView
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.adsButtonBackground
import com.example.aiphotoenhancer.boostart.utils.poppinsFontFamily
import com.google.android.gms.ads.nativead.NativeAd

// The language screen's native ad in four layouts: the call to action on top or at the bottom, on
// the gradient button (the "Ad" badge takes backgroundColorButton) or on a plain button of
// backgroundColorButton.

@Composable
fun ShowNativeLanguageViewNativeAdCtaTop(nativeAd: NativeAd, modifier: Modifier, backgroundColorButton: Color) =
    NativeLanguageCard(
        nativeAd, modifier, ctaOnTop = true,
        ctaBackground = Modifier.adsButtonBackground(), badgeColor = backgroundColorButton,
        icon = { NativeAdTopIcon(it)() }, title = { NativeAdTopCtaText(it)() }, button = { NativeAdTopCtaButton(it)() }
    )

/**
 * Same card as the top variant, but the call to action moves under the media, so the icon row
 * starts right at the column's top padding.
 */
@Composable
fun ShowNativeLanguageViewNativeAdCtaBottom(nativeAd: NativeAd, modifier: Modifier, backgroundColorButton: Color) =
    NativeLanguageCard(
        nativeAd, modifier, ctaOnTop = false,
        ctaBackground = Modifier.adsButtonBackground(), badgeColor = backgroundColorButton,
        icon = { NativeCtaBottomIcon(it)() }, title = { NativeAdBottomCtaText(it)() }, button = { NativeAdBottomCtaButton(it)() }
    )

/**
 * Here ctaBackground is a solid fill of backgroundColorButton and the badge color is fixed, so
 * backgroundColorButton colors only the button.
 */
@Composable
fun ShowNativeLanguageNoneGradientViewNativeAdCtaTop(nativeAd: NativeAd, modifier: Modifier, backgroundColorButton: Color) =
    NativeLanguageCard(
        nativeAd, modifier, ctaOnTop = true,
        ctaBackground = Modifier.background(backgroundColorButton), badgeColor = Color(0xFFF75555),
        icon = { NoneGradientCtaTopIcon(it)() }, title = { NoneGradientCtaTopTitle(it)() }, button = { NoneGradientCtaTopButton(it)() }
    )

@Composable
fun ShowNativeLanguageNoneGradientViewNativeAdCtaBottom(nativeAd: NativeAd, modifier: Modifier, backgroundColorButton: Color) =
    NativeLanguageCard(
        nativeAd, modifier, ctaOnTop = false,
        ctaBackground = Modifier.background(backgroundColorButton), badgeColor = Color(0xFFF75555),
        icon = { NoneGradientCtaBottomIcon(it)() }, title = { NoneGradientCtaBottomTitle(it)() }, button = { NoneGradientCtaBottomButton(it)() }
    )

/**
 * A 260dp card: the call to action (when the ad has one) above or below the icon, headline, body
 * and media. Each asset is drawn only when the ad supplies it.
 */
@Composable
private fun NativeLanguageCard(
    nativeAd: NativeAd,
    modifier: Modifier,
    ctaOnTop: Boolean,
    ctaBackground: Modifier,
    badgeColor: Color,
    icon: @Composable (NativeAd.Image) -> Unit,
    title: @Composable (String) -> Unit,
    button: @Composable (String) -> Unit,
) {
    // Built once and placed first or last in the column by ctaOnTop; when the ad has no
    // callToAction nothing is emitted, though the neighbouring 8dp spacer still is. Modifier order
    // matters: the 12dp padding comes before clip so the margin stays outside the rounded shape,
    // and ctaBackground comes after clip so its fill takes the 20dp corners.
    val callToAction: @Composable () -> Unit = {
        nativeAd.callToAction?.let { cta ->
            NativeAdCallToActionView(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .then(ctaBackground)
                    .height(42.dp)
            ) {
                // button receives the call-to-action text and draws the label inside the 42dp
                // pill.
                button(cta)
            }
        }
    }
    // The caller's modifier is applied before the border, so any padding it carries sits outside
    // the 1dp line. The height is fixed: in the top variant the 16dp column padding, the 42dp
    // button with its 8dp spacer, and the 8dp plus 120dp of media take 194dp, leaving 66dp for the
    // icon, headline and body row.
    Box(
        modifier = modifier
            .border(1.dp, Color(0xFF606060))
            .fillMaxWidth()
            .height(260.dp),
        contentAlignment = Alignment.TopStart
    ) {
        NativeAdView(nativeAd = nativeAd) {
            Column(
                modifier = Modifier.padding(vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (ctaOnTop) {
                    callToAction()
                    Spacer(modifier = Modifier.height(8.dp))
                }
                Row(
                    modifier = Modifier.padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The 8dp spacer is tied to the icon, so without an icon the headline column
                    // starts right at the 12dp row padding.
                    nativeAd.icon?.let {
                        NativeAdIconView(modifier = Modifier.size(35.dp)) { icon(it) }
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // RoundedCornerShape(2) takes an Int percent, so the 22dp badge gets
                            // corners of 2% of its size, about 0.44dp.
                            AdPurple(
                                modifier = Modifier
                                    .size(22.dp, 22.dp)
                                    .background(badgeColor, RoundedCornerShape(2))
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            nativeAd.headline?.let {
                                NativeAdHeadlineView { title(it) }
                            }
                        }
                        (nativeAd.body ?: nativeAd.store)?.let {
                            // The text is the body, or the store name when the body is null; with
                            // neither, no text is drawn. maxLines = 2 caps it at two lines of
                            // 12sp.
                            Text(
                                text = it,
                                modifier = Modifier.padding(top = 4.dp),
                                maxLines = 2,
                                style = TextStyle(
                                    color = Color.Black,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight(400),
                                    fontFamily = poppinsFontFamily
                                )
                            )
                        }
                    }
                }
                // Without mediaContent the 128dp media block is skipped; the card keeps its 260dp
                // height, so that space stays empty.
                nativeAd.mediaContent?.let {
                    NativeAdMediaView(
                        modifier = Modifier
                            .padding(horizontal = 12.dp)
                            .fillMaxWidth()
                            .padding(top = 8.dp)
                            .height(120.dp),
                        mediaContent = it,
                        nativeAd = nativeAd
                    )
                }
                // Only one of this and the top branch runs, so the call to action is placed at
                // most once; in this variant the spacer goes before it.
                if (!ctaOnTop) {
                    Spacer(modifier = Modifier.height(8.dp))
                    callToAction()
                }
            }
        }
    }
}
