package com.example.aiphotoenhancer.boostart

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.provider.MediaStore
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.room.Room
import com.example.aiphotoenhancer.boostart.data.db.AppDatabase
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.DailyFeatureUsageManager
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.crop.AICropPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.download.AIPhotoDownloadActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.genart.AIPhotoGenArtActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.liststyle.AiTransformListActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.selectphoto.AISelectPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.previewmodel.PreviewModelActivity
import com.example.aiphotoenhancer.boostart.ui.screen.resultpreview.ResultPreviewActivity
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefsKey
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import java.io.File
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.json.JSONArray
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * AI style: a style chosen on Home is generated from a photo on the API stand-in
 * (images/edit-image, image_edit with the model id), shown on the result screens, regenerated with
 * another style, reported (queues-ai/report) and saved to the gallery; the daily limit and a
 * failed generation as the screens handle them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-mdpi")
class GenArtTest {
    // The screens' coroutines resume on the test's main thread, as on the device's main thread
    // (the rule's default dispatcher would resume the save's end, and its toast, on an IO thread).
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    private val screens = HistoryScreens(compose)
    private lateinit var gallery: TestMediaStore
    private val app get() = AppDriver.app
    private val server get() = AppDriver.server
    private val prefs get() = NewChapterSharedPrefsHelper.getInstance(app)

    @Before
    fun reset() {
        screens.reset()
        app.getSharedPreferences("DailyUsagePrefsImageToTimage", 0).edit().clear().commit()
        gallery = Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        // The user has granted what Home and the photo selection ask for.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES)
    }

    @After
    fun tearDown() = screens.closeAll()

    @Test
    fun aStyleFromHomeIsGeneratedRegeneratedReportedAndSavedWithTheWatermark() {
        prefs.setValue(RemoteConfigPrefsKey.MAX_GEN_ART, 3)
        screens.start(HomeActivity::class.java)
        // The category's "see more" lists its styles; a style opens its preview.
        click("See more")
        assertEquals(AiTransformListActivity::class.java, follow("list").javaClass)
        click("Sepia")
        val preview = follow("preview")
        assertEquals(PreviewModelActivity::class.java, preview.javaClass)
        assertEquals("101", preview.intent.getStringExtra("idGenArtModel"))
        toCrop()
        waitText("You have 3/3 uses left today.")

        // Generate: the sheet's free unlock runs the reward ad, then the job on the server.
        click("Generate")
        click("Unlock  free with")
        val result1 = follow("result-preview")
        assertEquals(ResultPreviewActivity::class.java, result1.javaClass)
        val upload = server.lastUpload("images/edit-image")!!
        assertEquals("image_edit", upload.field("type"))
        assertEquals("101", upload.field("model_id"))
        val url1 = result1.intent.getStringExtra("urlResponse")!!
        assertTrue(url1, url1.startsWith(server.baseUrl().substringBefore("/api/") + "/files/"))
        screens.waitFor { url1 in roomUrls() }
        assertEquals(2, DailyFeatureUsageManager.getRemainingUses(app))

        // The full result behind an ad, then another style: one more use, a job with its model id.
        click("Full preview with ad")
        val genArt1 = follow("result")
        assertEquals(AIPhotoGenArtActivity::class.java, genArt1.javaClass)
        click("Negative")
        click("Unlock  free with")
        val result2 = follow("result-preview-2")
        assertEquals(ResultPreviewActivity::class.java, result2.javaClass)
        val regenerated = server.lastUpload("images/edit-image")!!
        assertEquals("102", regenerated.field("model_id"))
        assertTrue("the same photo", upload.part("image").bytes().contentEquals(regenerated.part("image").bytes()))
        val url2 = result2.intent.getStringExtra("urlResponse")!!
        assertNotEquals(url1, url2)
        assertEquals(1, DailyFeatureUsageManager.getRemainingUses(app))

        click("Full preview with ad")
        val genArt2 = follow("result-2")
        val queueId = genArt2.intent.getStringExtra("queueID")!!

        // Report: the text, trimmed, with the result's queue id.
        val report = assertReported(queueId.toInt())
        assertTrue(report, report.contains("\"content\":\"The face is gone\""))

        // A report the server never gets says so (the result stays in Coil's cache for the save).
        val server2 = URL(url2).openStream().use { BitmapFactory.decodeStream(it) }
        screens.fetchIntoCoil(url2)
        val port = server.port()
        server.stop()
        report()
        screens.waitFor { ShadowToast.getTextOfLatestToast() == "Failed to send report" }
        AppDriver.startServer(port)

        // Save: a free user's copy after the ad carries the watermark; then the download screen.
        topBarIcons()[2].performClick()
        click("Watermark")
        val download = follow("download")
        assertEquals(AIPhotoDownloadActivity::class.java, download.javaClass)
        assertEquals(url2, download.intent.getStringExtra("url"))
        assertEquals(1, gallery.saved().size)
        val saved = gallery.decode(gallery.saved()[0])
        assertEquals(server2.width, saved.width)
        assertFalse(saved.sameAs(server2))
    }

    @Test
    fun aFailedStyleShowsTheErrorViewWhoseRegenerateTriesAgain() {
        AppDriver.setVip(true)
        screens.start(HomeActivity::class.java)
        click("Sepia")
        follow("vip-preview")
        toCrop()
        // VIP: no sheet, no ad; the result screen itself.
        click("Generate")
        val genArt = follow("vip-result")
        assertEquals(AIPhotoGenArtActivity::class.java, genArt.javaClass)
        val first = (genArt as BaseActivity).recentViewModel.urlResultGenArt
        screens.waitFor { first.value != null }
        val url1 = first.value

        server.failNextJob("The image could not be processed.")
        click("Negative")
        waitText("Generating failed, please try again!")
        AppDriver.screenshot(screens.top, "genart-failed")
        val failed = server.lastUpload("images/edit-image")!!
        click("Re-generate")
        // Back while generating asks first; "no" stays.
        topBarIcons()[0].performClick()
        click("no")
        screens.waitFor { first.value != url1 }
        val retried = server.lastUpload("images/edit-image")!!
        assertNotSame(failed, retried)
        assertEquals("102", retried.field("model_id"))
        assertTrue("the same photo", failed.part("image").bytes().contentEquals(retried.part("image").bytes()))
        assertFalse(genArt.isFinishing)

        // A report names the job on screen: the retried one (two after the first, the failed one
        // between), then the one of another style.
        val queue = genArt.intent.getStringExtra("queueID")!!.toInt()
        assertReported(queue + 2)
        val retriedUrl = first.value
        click("Sepia")
        screens.waitFor { first.value != retriedUrl }
        assertReported(queue + 3)
        screens.waitFor { first.value in roomUrls() }

        // VIP saves without the watermark.
        screens.waitFor { topBarIcons().size == 3 }
        screens.fetchIntoCoil(first.value!!)
        topBarIcons()[2].performClick()
        assertEquals(first.value, follow("vip-download").intent.getStringExtra("url"))
        val saved = gallery.decode(gallery.saved().single())
        assertTrue(saved.sameAs(URL(first.value).openStream().use { BitmapFactory.decodeStream(it) }))
    }

    @Test
    fun theDailyLimitReachedShowsTheOutOfTurnDialogInsteadOfGenerating() {
        prefs.setValue(RemoteConfigPrefsKey.MAX_GEN_ART, 1)
        DailyFeatureUsageManager.incrementUsage(app)
        screens.start(HomeActivity::class.java)
        click("Sepia")
        follow("limit-preview")
        toCrop()
        waitText("You have 0/1 uses left today. Please try again tomorrow.")
        val before = server.lastUpload("images/edit-image")
        click("Generate")
        click("Unlock  free with")
        waitText("You're out of turns for today")
        AppDriver.screenshot(screens.top, "genart-out-of-turn")
        click("Go Premium")
        assertTrue(next().component!!.className.contains(".paywall.Paywall"))
        screens.idle(1000)
        assertSame(before, server.lastUpload("images/edit-image"))
    }

    @Test
    fun aStyleWithoutThumbnailsIsListedOnHomeAndInItsCategory() {
        val data = JSONObject(File("stubs/server/data.json").readText())
        data.getJSONArray("categories").getJSONObject(0).getJSONArray("models").getJSONObject(2).put("images", JSONArray())
        val dir = Files.createTempDirectory("stub")
        Files.writeString(dir.resolve("data.json"), data.toString())
        Files.createSymbolicLink(dir.resolve("images"), Path.of("stubs/server/images").toAbsolutePath())
        val port = server.port()
        server.stop()
        AppDriver.startServer(port, dir)
        try {
            screens.start(HomeActivity::class.java)
            waitText("Negative")
            click("See more")
            follow("list-no-thumbnails")
            waitText("Negative")
        } finally {
            server.stop()
            AppDriver.startServer(port)
        }
    }

    // ---- the way there -------------------------------------------------------------------------

    /** From the style's preview: its button (the lowest clickable; it has no label), the first sample photo, the crop screen. */
    private fun toCrop() {
        val all = compose.onAllNodes(hasClickAction())
        all[all.fetchSemanticsNodes().withIndex().maxBy { it.value.boundsInRoot.top }.index].performClick()
        assertEquals(AISelectPhotoActivity::class.java, follow("select").javaClass)
        click("Sample")
        assertEquals(AICropPhotoActivity::class.java, follow("crop").javaClass)
    }

    /** The rows of the app's history table. */
    private fun roomUrls(): List<String> = runBlocking {
        Room.databaseBuilder(app, AppDatabase::class.java, "searchWallpaper-db").build()
            .run { recentWallpaperDao().getAll().first().map { it.urlImage }.also { close() } }
    }

    private fun report() {
        topBarIcons()[1].performClick()
        waitText("Report content")
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("  The face is gone  ")
        compose.onAllNodes(hasText("Report") and hasClickAction() and !hasSetTextAction()).onFirst().performClick()
    }

    /** Reports the result on screen; the server gets the report with [queueId]. Returns the report as sent. */
    private fun assertReported(queueId: Int): String {
        val sent = server.reports().size
        report()
        screens.waitFor { server.reports().size > sent }
        val report = server.reports().last()
        assertTrue(report, report.contains("\"queue_id\":$queueId"))
        return report
    }

    /** The clickable icons of the result screen's top bar (back, report, download), left to right. */
    private fun topBarIcons(): List<SemanticsNodeInteraction> {
        val all = compose.onAllNodes(hasClickAction())
        return all.fetchSemanticsNodes().withIndex().filter { it.value.boundsInRoot.top < 50f }
            .sortedBy { it.value.boundsInRoot.left }.map { all[it.index] }
    }

    private fun waitText(t: String) = screens.waitFor(20_000) { compose.onAllNodes(hasText(t)).fetchSemanticsNodes().isNotEmpty() }

    private fun click(t: String) {
        waitText(t)
        compose.onAllNodes(hasText(t)).onFirst().performClick()
        screens.idle(100)
    }

    /** The next screen the app starts, waiting in real time too (the server answers on its own threads). */
    private fun next(): Intent {
        var started: Intent? = null
        screens.waitFor { started = shadowOf(app).nextStartedActivity?.takeIf { it.component != null }; started != null }
        return started!!
    }

    private fun follow(name: String): Activity = screens.follow(next()).also {
        screens.idle(500)
        AppDriver.screenshot(it, "genart-$name")
    }
}
