package com.example.aiphotoenhancer.boostart

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the app from its launcher, as a new user goes on through its own
 * navigation, with a PNG of each screen under target/screens. Not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-mdpi")
class AppRun {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val flow = AppFlow(compose)

    @After
    fun tearDown() = flow.closeAll()

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun run() {
        println("API stand-in at ${AppDriver.server.baseUrl()}")
        flow.freshInstall()
        val splash = flow.openSplash()
        flow.step(2000)
        AppDriver.screenshot(splash, "01-splash")

        val language = reach(flow.started())
        compose.onNodeWithText("English").performClick()
        flow.step(1500)
        AppDriver.screenshot(language, "02-language")
        compose.onNodeWithText("Save").performClick()

        val onboarding = reach(flow.started())
        flow.step(1500)
        AppDriver.screenshot(onboarding, "03-onboarding")
        flow.clickView(onboarding, R.id.btnGetStarted)

        val home = reach(flow.started())
        compose.waitUntilAtLeastOneExists(hasText("Classic"), 30_000)
        // The style thumbnails come from the API stand-in through Coil, off the main thread.
        repeat(30) { flow.step(100); Thread.sleep(100) }
        AppDriver.screenshot(home, "04-home")
        // The notification permission prompt Home asks for: answered "don't allow" here.
        println("asked: ${flow.started().action}")

        flow.clickHomeSettingsIcon(home)
        val settings = reach(flow.started())
        flow.step(1000)
        AppDriver.screenshot(settings, "05-settings")
    }

    private fun reach(intent: android.content.Intent) = flow.follow(intent).also {
        println("reached ${it.javaClass.simpleName}")
    }
}
