package com.example.aiphotoenhancer.boostart

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import coil.Coil
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.size.Size
import com.example.aiphotoenhancer.boostart.data.db.AppDatabase
import com.example.aiphotoenhancer.boostart.data.models.NewChapterRecentWallpaper
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.AIImageRecentDetailActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.mycreative.MyCreativeActivity
import com.example.aiphotoenhancer.boostart.ui.viewmodel.NewChapterRecentWallpaperViewModel
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * My Creative: results of jobs kept in Room, listed from Home's My Creative entry,
 * opened in the detail screen whose bar shares, saves to the gallery and deletes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-mdpi")
class MyCreativeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val screens = HistoryScreens(compose)
    private lateinit var gallery: TestMediaStore

    @Before
    fun reset() {
        screens.reset()
        gallery = Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
    }

    @After
    fun tearDown() = screens.closeAll()

    @Test
    fun jobResultsAreListedNewestFirstAndOpenTheirDetail() {
        val recent = screens.start(HomeActivity::class.java).recentViewModel
        openMyCreative()
        compose.onNodeWithText("There is nothing here!").assertExists()

        val first = runJob(recent, 40, 20)
        val second = runJob(recent, 20, 40)
        screens.waitFor { tiles().size == 2 }
        AppDriver.screenshot(screens.top, "mycreative-grid")

        compose.onAllNodes(hasClickAction())[tiles()[0]].performClick()
        val detail = screens.next()
        assertEquals(AIImageRecentDetailActivity::class.java.name, detail.component!!.className)
        val row = Json.decodeFromString(NewChapterRecentWallpaper.serializer(), Uri.decode(detail.getStringExtra("recentModel")))
        assertEquals(listOf(second, first), recent.recentWallpapers.value.map { it.urlImage })
        assertEquals(second, row.urlImage)
        screens.follow(detail)
        AppDriver.screenshot(screens.top, "mycreative-detail")

        compose.onNodeWithText("Share").performClick()
        val share = shadowOf(AppDriver.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
    }

    @Test
    fun deleteRemovesTheRowFromRoomAndFromTheGrid() {
        val recent = screens.start(HomeActivity::class.java).recentViewModel
        recent.addWallpaper(AppDriver.server.baseUrl() + "keep.png", 30, 30)
        screens.idle(200)
        recent.addWallpaper(AppDriver.server.baseUrl() + "gone.png", 30, 60)
        openMyCreative()
        screens.waitFor { tiles().size == 2 }

        compose.onAllNodes(hasClickAction())[tiles()[0]].performClick()
        val detail = screens.follow(screens.next())
        compose.onNodeWithContentDescription("delete").performClick()
        screens.waitFor { detail.isFinishing }
        screens.close(detail)

        screens.waitFor { tiles().size == 1 }
        val rows = runBlocking {
            Room.databaseBuilder(AppDriver.app, AppDatabase::class.java, "searchWallpaper-db").build()
                .run { recentWallpaperDao().getAll().first().also { close() } }
        }
        assertEquals(listOf(AppDriver.server.baseUrl() + "keep.png"), rows.map { it.urlImage })
    }

    @Test
    fun saveOffersAFreeUserTheWatermarkAndPutsTheImageInMediaStore() {
        val url = AppDriver.server.baseUrl().replace("/api/v1/", "/images/sample_a.png")
        val row = Uri.encode(Json.encodeToString(NewChapterRecentWallpaper.serializer(), NewChapterRecentWallpaper(url, 64, 64)))
        AIImageRecentDetailActivity.start(screens.start(HomeActivity::class.java), row)
        screens.follow(screens.next())

        compose.onNodeWithText("Download").performClick()
        screens.idle(500)
        compose.onNodeWithText("Watermark").performClick()
        screens.waitFor { gallery.saved().size == 1 && compose.onAllNodesWithText("Download").fetchSemanticsNodes().size == 1 }
        compose.onNodeWithText("Download").performClick()
        screens.idle(500)
        compose.onNodeWithText("No watermark").performClick()
        screens.waitFor { gallery.saved().size == 2 && compose.onAllNodesWithText("Download").fetchSemanticsNodes().size == 1 }
        assertEquals("Download Image Photo Successfully", ShadowToast.getTextOfLatestToast())

        AppDriver.setVip(true)
        compose.onNodeWithText("Download").performClick()
        screens.waitFor { gallery.saved().size == 3 }
        val (marked, rewarded, vip) = gallery.saved().map(gallery::decode)
        assertTrue(rewarded.sameAs(vip))
        assertFalse(marked.sameAs(vip))
    }

    /** Home's header: the PRO entry (free users), My Creative, Settings. */
    private fun openMyCreative() {
        screens.clickHeader(fromEnd = 1)
        val intent = screens.next()
        assertEquals(MyCreativeActivity::class.java.name, intent.component!!.className)
        screens.follow(intent)
    }

    /** Indexes (among clickable nodes) of the grid's tiles, in the grid's order. */
    private fun tiles(): List<Int> =
        compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().withIndex()
            .filter { it.value.boundsInRoot.top > 60f }
            .sortedWith(compareBy({ it.value.boundsInRoot.top }, { it.value.boundsInRoot.left }))
            .map { it.index }

    /** Runs an enhance job of a [w]x[h] photo through the view model (the grid shows its spinner); the result's URL. */
    private fun runJob(recent: NewChapterRecentWallpaperViewModel, w: Int, h: Int): String {
        var url: String? = null
        val photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 80, 40)) }
        recent.aiEnhancer(AppDriver.app, photo.asImageBitmap(), { u, _ -> url = u }, { error("job failed") })
        screens.idle(100)
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
        screens.waitFor { url != null && !recent.isRequesting.value }
        return url!!
    }
}

/**
 * The screens a test opened, held as the system's task would: the one started last is resumed,
 * those under it stopped (their Compose content is then out of the test's reach).
 */
class HistoryScreens(private val compose: ComposeTestRule) {
    private val open = mutableListOf<ActivityController<out Activity>>()
    val top: Activity get() = open.last().get()

    /**
     * Prefs cleared and VIP off. The prefs helper and the view-model factory are process-wide
     * singletons that keep the first test's application (and its prefs file and database).
     */
    fun reset() {
        AppDriver.server
        compose.mainClock.autoAdvance = false
        AppDriver.app.getSharedPreferences("app_prefs", 0).edit().clear().commit()
        (NewChapterSharedPrefsHelper::class.java.getDeclaredField("prefs").apply { isAccessible = true }
            .get(NewChapterSharedPrefsHelper.getInstance(AppDriver.app)) as SharedPreferences).edit().clear().commit()
        AppDriver.setVip(false)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * App time passes on the main looper and on Compose's clock. The clock is driven here, not by
     * Compose's idling (reset turns that off): it pumps frames for as long as the global snapshot
     * reports pending changes, and here that was seen to go on until the test timed out.
     */
    fun idle(millis: Long = 0) {
        AppDriver.idle(millis)
        Snapshot.sendApplyNotifications()
        compose.mainClock.advanceTimeBy(millis.coerceAtLeast(16))
        AppDriver.idle()
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(AppDriver.app, cls)): T {
        open.lastOrNull()?.pause()?.stop()
        return Robolectric.buildActivity(cls, intent).setup().also { open += it; idle(500) }.get()
    }

    /** Starts what the app asked for on top of the open screens, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun follow(intent: Intent): Activity = start(Class.forName(intent.component!!.className) as Class<Activity>, intent)

    /** The next screen the app started (the notification permission request is not one). */
    fun next(): Intent {
        while (true) AppDriver.nextStarted()!!.let { if (it.component != null) return it }
    }

    /** Ends [activity] and brings back the one under it. */
    fun close(activity: Activity) {
        val controller = open.first { it.get() === activity }
        controller.pause().stop().destroy()
        open.remove(controller)
        open.lastOrNull()?.restart()?.resume()
        idle(200)
    }

    /** Ends every screen the test opened, so nothing of this test runs on into the next one. */
    fun closeAll() {
        open.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        open.clear()
        AppDriver.idle()
        Snapshot.sendApplyNotifications()
    }

    /** Clicks one of the icons at the right of Home's header, counted from the last one. */
    fun clickHeader(fromEnd: Int) {
        val header = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().withIndex()
            .filter { it.value.boundsInRoot.top < 40f && it.value.boundsInRoot.left > 150f }
            .sortedBy { it.value.boundsInRoot.left }
        compose.onAllNodes(hasClickAction())[header[header.size - 1 - fromEnd].index].performClick()
    }

    /** How many icons Home's header shows. */
    fun headerSize(): Int = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .count { it.boundsInRoot.top < 40f && it.boundsInRoot.left > 150f }

    /**
     * Under a rule with a test dispatcher Coil would fetch on the main thread, which it refuses: the
     * test fetches the image first on a thread of its own, as the save requests it, so the screens
     * and the save find it in Coil's memory cache.
     */
    fun fetchIntoCoil(url: String) {
        var fetched: ImageResult? = null
        thread { fetched = runBlocking { Coil.imageLoader(AppDriver.app).execute(ImageRequest.Builder(AppDriver.app).data(url).size(Size.ORIGINAL).allowHardware(false).build()) } }
        waitFor { fetched != null }
        assertTrue(fetched is SuccessResult)
    }

    fun waitFor(timeoutMs: Long = 60_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle(100)
            Thread.sleep(10)
        }
    }
}
