/*
 * Exercises the Settings rows, the language picker, the daily notification worker, the
 * notification shown on going to the background and the uninstall-shortcut chain in Robolectric
 * through AppFlow. Each test opens a screen with flow.open or openSplash, clicks Compose text or
 * view ids, and checks either the next started intent from flow.started or a notification posted
 * to the shadow NotificationManager. setUp calls freshInstall and grants POST_NOTIFICATIONS.
 * tearDown closes activities, clears remote flags with an empty map and restores the default
 * Locale, because Locale.setDefault changes it for the whole JVM.
 */
package com.example.aiphotoenhancer.boostart

import android.Manifest
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ShortcutManager
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.concurrent.futures.ResolvableFuture
import androidx.startup.InitializationProvider
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.ListenableWorker
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.example.aiphotoenhancer.boostart.ui.removeapp.ProcessActivity
import com.example.aiphotoenhancer.boostart.ui.removeapp.RemoveAppActivity
import com.example.aiphotoenhancer.boostart.ui.screen.language.LanguageActivity
import com.example.aiphotoenhancer.boostart.ui.screen.notification.NotificationFullScreenActivity
import com.example.aiphotoenhancer.boostart.ui.screen.settings.SettingsActivity
import com.example.aiphotoenhancer.boostart.ui.screen.splash.MainActivity
import com.example.aiphotoenhancer.boostart.ui.uninstall.Process1Activity
import com.example.aiphotoenhancer.boostart.utils.worker.NotificationWorker
import java.util.Locale
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Settings, notifications, and the uninstall shortcut flow. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-mdpi")
class SettingsNotificationsUninstallTest {
    /**
     * An empty rule, because AppFlow starts the activities and not the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val flow = AppFlow(compose)
    /**
     * Captured when the test instance is built, before the language test changes it, so tearDown
     * can put it back.
     */
    private val locale = Locale.getDefault()
    private val app get() = AppDriver.app
    /**
     * A getter, so each use wraps the NotificationManager of the current app.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Runs after each test's rule setup: a fresh install, plus the notification permission so
     * posted notifications are not refused.
     */
    @Before
    fun setUp() {
        flow.freshInstall()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun tearDown() {
        flow.closeAll()
        flow.remoteFlags(emptyMap())
        Locale.setDefault(locale)
    }

    @Test
    fun settingsLanguageRowOpensThePickerAndSavingReturnsHomeWithTheLanguageApplied() {
        val home = flow.open(HomeActivity::class.java)
        compose.waitForIdle()
        flow.clickHomeSettingsIcon(home)
        val settings = flow.follow(flow.started())
        assertEquals(SettingsActivity::class.java, settings.javaClass)

        compose.onNodeWithText("Language").performClick()
        val picker = flow.follow(flow.started())
        assertEquals(LanguageActivity::class.java, picker.javaClass)
        compose.onNodeWithText("Korean").performClick()
        // Lets the selection settle before Save reads it.
        flow.step(100)
        compose.onNodeWithText("Save").performClick()

        assertEquals(HomeActivity::class.java.name, flow.started().className())
        assertTrue(picker.isFinishing)
        assertEquals("ko", Locale.getDefault().language)
        assertEquals("ko", picker.resources.configuration.locales[0].language)
    }

    @Test
    fun settingsRowsOpenTheStorePrivacyPageAndShareSheet() {
        flow.open(SettingsActivity::class.java)

        compose.onNodeWithText("Rate this app").performClick()
        val store = flow.started()
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Built from the package name, so it follows whatever applicationId the test build has.
        assertEquals("market://details?id=${app.packageName}", store.dataString)

        compose.onNodeWithText("Privacy policy").performClick()
        val privacy = flow.started()
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertTrue(privacy.dataString!!.startsWith("https://"))

        compose.onNodeWithText("Share").performClick()
        val chooser = flow.started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated in favour of the form that takes a class.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id="))
    }

    @Test
    fun theScheduledWorkerPostsTheFullScreenNotificationWhoseCardOpensHomeAndCancelsIt() {
        // Scheduled daily at the app's start, with its first run done (a new install runs it at once).
        flow.awaitReal {
            // single() fails if the unique work has no entries or more than one.
            val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("notification_worker").get().single()
            // More than 12 hours ahead means the next run is a later period, not a first run still
            // pending.
            work.state == WorkInfo.State.ENQUEUED && work.nextScheduleTimeMillis > System.currentTimeMillis() + 12 * 3600_000L
        }

        // Direct executors make doWork run on the test thread. The progress and foreground
        // updaters hand back futures that never complete.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            Runnable::run, WorkManagerTaskExecutor(Runnable::run), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> ResolvableFuture.create<Void>() }, { _, _, _ -> ResolvableFuture.create<Void>() }
        )
        // Clears any earlier notification so id 2000 can only come from this doWork call.
        app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        assertEquals(ListenableWorker.Result.success(), NotificationWorker(app, params).doWork())
        val posted = notifications.getNotification(2000)
        assertNotNull(posted)
        val fullScreen = shadowOf(posted.fullScreenIntent).savedIntent
        assertEquals(NotificationFullScreenActivity::class.java.name, fullScreen.className())

        // The system shows the full-screen intent's activity over the lock screen; the card asks to unlock first.
        val keyguard = shadowOf(app.getSystemService(KeyguardManager::class.java))
        // While locked, the card's click starts nothing. Unlocking then lets it start Home.
        keyguard.setKeyguardLocked(true)
        val screen = flow.follow(fullScreen)
        flow.clickView(screen, R.id.clNotificationItem)
        assertNull(shadowOf(app).nextStartedActivity)
        keyguard.setKeyguardLocked(false)
        val home = flow.started()
        assertEquals(HomeActivity::class.java.name, home.className())
        // Both flags must be present: masking with their union and comparing to that union fails
        // if either is missing.
        val newTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        assertEquals(newTask, home.flags and newTask)
        assertNull(notifications.getNotification(2000))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun goingToTheBackgroundPostsTheExitNotificationThatOpensHome() {
        // The manifest's start-up provider (ProcessLifecycleOwner's initializer): Robolectric starts no providers itself.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        flow.open(HomeActivity::class.java)
        assertNull(notifications.getNotification(1000))
        flow.closeAll()
        AppDriver.idle(1000)
        val exit = notifications.getNotification(1000)
        assertNotNull(exit)
        assertEquals(HomeActivity::class.java.name, shadowOf(exit.contentIntent).savedIntent.className())
    }

    @Test
    fun theSplashAddsTheUninstallShortcutPerFlagAndItsChainReachesProcess1WhoseButtonsDoWhatTheySay() {
        val shortcuts = app.getSystemService(ShortcutManager::class.java)!!
        // With the flag true, the splash adds the dynamic shortcut. With it false, a later splash
        // leaves none with that id.
        flow.remoteFlags(mapOf("test_remove_app_screen" to true))
        flow.openSplash()
        val shortcut = shortcuts.dynamicShortcuts.single { it.id == "remove_app_shortcut" }
        assertEquals("Uninstall", shortcut.shortLabel)
        assertEquals(RemoveAppActivity::class.java.name, shortcut.intent!!.className())
        // A non-null result means the shortcut's component is declared and can be launched.
        assertNotNull(app.packageManager.resolveActivity(shortcut.intent!!, 0))
        flow.closeAll()

        flow.remoteFlags(mapOf("test_remove_app_screen" to false))
        flow.openSplash()
        assertTrue(shortcuts.dynamicShortcuts.none { it.id == "remove_app_shortcut" })
        flow.closeAll()

        // RemoveAppActivity ends the process after starting this one, so the chain is run from here.
        flow.open(ProcessActivity::class.java)
        // Opening ProcessActivity starts Process1Activity, which is followed here.
        val page = flow.follow(flow.started())
        assertEquals(Process1Activity::class.java, page.javaClass)

        // "Still uninstall" opens the app's details settings and keeps the page. "Restart" starts
        // MainActivity and finishes the page. The remaining two buttons each start Home.
        flow.clickView(page, R.id.btnStillUninstall)
        val details = flow.started()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        assertEquals("package:${app.packageName}", details.dataString)
        assertFalse(page.isFinishing)
        flow.clickView(page, R.id.btnRestart)
        assertEquals(MainActivity::class.java.name, flow.started().className())
        assertTrue(page.isFinishing)
        for (id in listOf(R.id.btnDontUninstall, R.id.btnExplore)) {
            flow.clickView(page, id)
            assertEquals(HomeActivity::class.java.name, flow.started().className())
        }
    }
}
