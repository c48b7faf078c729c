package com.example.aiphotoenhancer.boostart

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.example.aiphotoenhancer.boostart.ui.screen.splash.MainActivity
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

    @Test
    fun run() {
        println("API stand-in at ${AppDriver.server.baseUrl()}")
        val splash = AppDriver.launch(MainActivity::class.java)
        AppDriver.idle(500)
        AppDriver.screenshot(splash, "01-splash")
        val language = AppDriver.follow(AppDriver.nextStarted()!!)
        AppDriver.idle(1500)
        AppDriver.screenshot(language, "02-language")
        println("reached ${language.javaClass.simpleName}")
    }
}
