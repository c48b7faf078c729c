/*
 * Composable that forwards onNext to OnboardingAdsScreen through a wrapping lambda.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.onboarding

import androidx.compose.runtime.Composable

@Composable
fun OnboardingScreenLambda(
    onNext: () -> Unit,
) {
    OnboardingAdsScreen(
        onNext = { onNext() },
    )
}
