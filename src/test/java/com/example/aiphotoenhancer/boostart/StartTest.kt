package com.example.aiphotoenhancer.boostart

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.ui.PlayerView
import androidx.test.platform.app.InstrumentationRegistry
import com.example.aiphotoenhancer.boostart.ui.screen.language.LanguageActivity
import com.example.aiphotoenhancer.boostart.ui.screen.onboarding.OnboardingActivity
import com.example.aiphotoenhancer.boostart.ui.screen.onboarding.OnboardingNewActivity
import com.example.aiphotoenhancer.boostart.ui.screen.splash.MainActivity
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefsKey
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * Shared by this branch's tests: activities started as the system would, kept so they can be
 * destroyed after the test; app time advanced on both clocks the screens use (the main looper and
 * the Compose clock their coroutines run on).
 */
internal class AppFlow(private val compose: ComposeTestRule) {
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(AppDriver.app, cls)): T =
        Robolectric.buildActivity(cls, intent).also { controllers += it }.setup().get()

    @Suppress("UNCHECKED_CAST")
    fun follow(intent: Intent): Activity =
        open(Class.forName(intent.component!!.className) as Class<Activity>, intent)

    fun step(millis: Long) {
        var left = millis
        while (left > 0) {
            AppDriver.idle(100)
            compose.mainClock.advanceTimeBy(100)
            left -= 100
        }
    }

    /** The next activity the app asked for, waiting up to [timeoutMs] of app time. */
    fun started(timeoutMs: Long = 30_000): Intent {
        var waited = 0L
        while (waited <= timeoutMs) {
            shadowOf(AppDriver.app).nextStartedActivity?.let { return it }
            step(100)
            waited += 100
        }
        throw AssertionError("no activity started within $timeoutMs ms")
    }

    fun closeAll() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
        while (shadowOf(AppDriver.app).nextStartedActivity != null) Unit
    }

    /** Stands in for values the remote config server would send (the fetch fails offline). */
    fun remoteFlags(flags: Map<String, Any>) {
        val task: Task<Void> = FirebaseRemoteConfig.getInstance().setDefaultsAsync(flags)
        awaitReal { task.isComplete }
    }

    /**
     * Starts the launcher and waits until its remote config fetch has ended and the splash has
     * taken the values: the fetch runs on Firebase's threads in real time, while app time stands still.
     */
    fun openSplash(): MainActivity {
        store.edit().remove(RemoteConfigPrefsKey.TEST_REMOVE_APP_SCREEN).commit()
        val splash = open(MainActivity::class.java)
        awaitReal { store.contains(RemoteConfigPrefsKey.TEST_REMOVE_APP_SCREEN) }
        return splash
    }

    /** Waits in real time (up to 60 s) for what the app's background threads do. */
    fun awaitReal(done: () -> Boolean) {
        var waited = 0
        while (!done()) {
            if (waited++ > 6000) throw AssertionError("still waiting after 60 s")
            AppDriver.idle()
            Thread.sleep(10)
        }
    }

    /** The prefs helper is a process-wide singleton bound to the first test's app: its own store. */
    private val store: SharedPreferences
        get() = NewChapterSharedPrefsHelper::class.java.getDeclaredField("prefs").apply { isAccessible = true }
            .get(NewChapterSharedPrefsHelper.getInstance(AppDriver.app)) as SharedPreferences

    /** The state a new install starts from: the app prefs empty, no VIP, the remote flags unset. */
    fun freshInstall() {
        AppDriver.server
        store.edit().clear().commit()
        AppDriver.setVip(false)
        remoteFlags(emptyMap())
    }

    /** Clicks the node with [text] that lies on screen (a pager keeps other pages composed). */
    fun clickShown(text: String) {
        val nodes = compose.onAllNodesWithText(text)
        val width = AppDriver.app.resources.displayMetrics.widthPixels
        val index = nodes.fetchSemanticsNodes().indexOfFirst { !it.boundsInRoot.isEmpty && it.boundsInRoot.left >= 0f && it.boundsInRoot.left < width }
        nodes[index].performClick()
    }

    /** Home's settings icon: the rightmost small button of [home]'s header. */
    fun clickHomeSettingsIcon(home: Activity) {
        val icon = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { (it.root as ViewRootForTest).view.context === home }
            .filter { it.boundsInRoot.top < 100f && it.size.width < 50 }
            .maxBy { it.boundsInRoot.right }
        compose.onNode(SemanticsMatcher("the settings icon") { it.id == icon.id }).performClick()
    }

    fun clickView(activity: Activity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        AppDriver.idle()
    }
}

fun Intent.className(): String? = component?.className

/** The start: the launcher's routes, the language picker, the onboardings and Home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-mdpi")
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val flow = AppFlow(compose)
    private val locale = Locale.getDefault()

    @Before
    fun setUp() = flow.freshInstall()

    @After
    fun tearDown() {
        flow.closeAll()
        flow.remoteFlags(emptyMap())
        Locale.setDefault(locale)
    }

    @Test
    fun firstRunGoesThroughTheLanguagePickerAndOnboardingToHomeWithTheLanguageApplied() {
        val splash = flow.openSplash()
        val toLanguage = flow.started()
        assertEquals(LanguageActivity::class.java.name, toLanguage.className())
        assertTrue(splash.isFinishing)

        val language = flow.follow(toLanguage)
        compose.onNodeWithText("French").performClick()
        flow.step(1100)
        compose.onNodeWithText("Save").performClick()
        assertEquals("fr", Locale.getDefault().language)
        assertEquals("fr", language.resources.configuration.locales[0].language)
        assertFalse(NewChapterSharedPrefsHelper.getInstance(AppDriver.app).getValue("FIRST_TIME", true))

        val onboarding = flow.follow(flow.started())
        assertEquals(OnboardingNewActivity::class.java, onboarding.javaClass)
        // Leaving the app pauses the background video; coming back plays it again.
        val video = onboarding.findViewById<PlayerView>(R.id.playerView)!!.player!!
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(onboarding)
        assertFalse(video.playWhenReady)
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(onboarding)
        assertTrue(video.playWhenReady)
        flow.clickView(onboarding, R.id.btnGetStarted)
        assertEquals(HomeActivity::class.java.name, flow.started().className())
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun laterRunGoesFromTheSplashToHomeOrThroughThePagerOnboardingWhenTheRemoteFlagsSaySo() {
        NewChapterSharedPrefsHelper.getInstance(AppDriver.app).setValue("FIRST_TIME", false)
        flow.openSplash()
        assertEquals(HomeActivity::class.java.name, flow.started().className())
        flow.closeAll()

        flow.remoteFlags(mapOf("enable_onboarding" to true, "is_show_ob" to true, "is_just_show_ob_first_time" to false))
        flow.openSplash()
        val onboarding = flow.follow(flow.started())
        assertEquals(OnboardingActivity::class.java, onboarding.javaClass)
        var next: Intent? = null
        repeat(6) {
            if (next == null) {
                flow.clickShown("Next")
                flow.step(800)
                next = shadowOf(AppDriver.app).nextStartedActivity
            }
        }
        assertEquals(HomeActivity::class.java.name, next?.className())
        assertTrue(onboarding.isFinishing)
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun homeShowsTheServersCategoriesWithTheirStylesAndAsksForNotifications() {
        flow.open(HomeActivity::class.java)
        compose.waitUntilAtLeastOneExists(hasText("Classic"), 30_000)
        for (name in listOf("Pop", "Monochrome", "Sepia", "Negative", "Poster", "Old Photo", "Night")) {
            compose.onNodeWithText(name).assertExists()
        }
        val asked = flow.started()
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.action)
        assertNotNull(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")
            ?.takeIf { Manifest.permission.POST_NOTIFICATIONS in it })
    }
}
