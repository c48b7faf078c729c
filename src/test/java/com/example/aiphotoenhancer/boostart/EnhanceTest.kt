package com.example.aiphotoenhancer.boostart

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import coil.Coil
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterRewardAds
import com.example.aiphotoenhancer.boostart.data.db.AppDatabase
import com.example.aiphotoenhancer.boostart.data.models.NewChapterRecentWallpaper
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity
import com.example.aiphotoenhancer.boostart.ui.paywall.PaywallActivity2
import com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.crop.AiEnhancerCropPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aienhancer.success.AiEnhancerSuccessActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitools.download.AIPhotoDownloadActivity
import com.example.aiphotoenhancer.boostart.ui.screen.removebackground.activity.RemoveBackgroundCropPhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.removebackground.activity.RemoveBackgroundSuccessActivity
import com.example.aiphotoenhancer.boostart.ui.screen.resultpreview.ResultPreviewActivity
import com.example.aiphotoenhancer.boostart.ui.screen.rooteditor.AIHomeEditorSelectToolActivity
import com.example.aiphotoenhancer.boostart.ui.screen.rooteditor.AiToolsSelectPhotoActivity
import kotlin.coroutines.ContinuationInterceptor
import kotlin.math.abs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

/**
 * AI enhance and remove background, from Home's tool buttons through the tool picker (a photo in
 * MediaStore), the crop screen, the server job, the result screens, to the image saved in the gallery.
 *
 * Compose nodes are found and clicked through the windows' semantics rather than with a compose test
 * rule: the rule runs the screens' coroutines on its test dispatcher, where the save's download is
 * kept on the main thread (Coil refuses it) or its end runs off it (the toast throws). Here the screens
 * run on the app's own dispatchers, with the looper advanced by [idle].
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-mdpi")
class EnhanceTest {
    private lateinit var media: TestMediaStore

    @Before
    fun reset() {
        // Frames come when the looper's clock is advanced, so the screens' endless animations don't
        // keep an idle looper busy (unpaused, each frame request moves the clock on and runs at once).
        ShadowChoreographer.setPaused(true)
        // Compose's main-thread dispatcher outlives a test: a frame it asked for when the earlier
        // test's looper was dropped would leave it waiting for that frame and asking for no other.
        val ui = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        setField(ui, "scheduledFrameDispatch", false)
        (AndroidUiDispatcher::class.java.getDeclaredField("toRunOnFrame").apply { isAccessible = true }.get(ui) as MutableList<*>).clear()
        AppDriver.server.failNextJob(null)
        AppDriver.app.getSharedPreferences("app_prefs", 0).edit().clear().commit()
        AppDriver.setVip(false)
        // Singletons the sandbox keeps from an earlier test would still hold that test's Application.
        Coil.reset()
        setStatic(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance", null)
        // An ad load or show an earlier test left half done (its callback dropped with that test's
        // looper) would keep the ads from ever loading: the app starts with none.
        for (ads in listOf(NewChapterInterAds::class.java, NewChapterRewardAds::class.java)) {
            for (name in listOf("isLoading", "isShowing")) setStatic(ads, name, false)
        }
        NewChapterInterAds.mInterstitialAd = null
        NewChapterRewardAds.mRewardAds = null
        media = Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(AppDriver.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    }

    @Test
    fun enhanceFromThePickersPhotoToTheGallery() {
        val photo = media.put(photo(), "Camera")
        val crop = openCropScreen("Enhance", AiEnhancerCropPhotoActivity::class.java)
        AppDriver.screenshot(crop, "enhance-01-crop")
        click("Done")

        // A free user gets the result preview; the job and its Room row are the server's upscale.
        val preview = AppDriver.follow(waitStarted(ResultPreviewActivity::class.java))
        assertEquals("image_enhance", AppDriver.server.lastUpload("images/edit-image")!!.field("type"))
        waitFor("the Room row") { rows().size == 1 }
        val row = rows().single()
        assertEquals(500 to 700, row.width to row.height)
        idle(1000)
        AppDriver.screenshot(preview, "enhance-02-preview")
        click("Unlock HD photo & save")
        assertEquals("ResultPreview", waitStarted(PaywallActivity2::class.java).getStringExtra("from"))
        click("Full preview with ad")

        val success = AppDriver.follow(waitStarted(AiEnhancerSuccessActivity::class.java))
        assertEquals(row.urlImage, success.intent.getStringExtra("urlResult"))
        idle(1000)
        AppDriver.screenshot(success, "enhance-03-success")
        click("Download")

        assertEquals(row.urlImage, waitStarted(AIPhotoDownloadActivity::class.java).getStringExtra("url"))
        // The gallery gets the server's image at its own size.
        val saved = media.decode(media.saved().single { it != photo })
        assertEquals(1000 to 1400, saved.width to saved.height)
    }

    @Test
    fun removeBackgroundRetriesAFailedJobWithItsRatioAndSaves() {
        val photo = media.put(photo(), "Camera")
        val crop = openCropScreen("Remove BG", RemoveBackgroundCropPhotoActivity::class.java)
        click("1:1")
        AppDriver.screenshot(crop, "removebg-01-crop")

        val success = AppDriver.follow(failOnceThenSendSquare(
            crop, "Generate", "Remove Background Error, please try again!", "images/remove-background", RemoveBackgroundSuccessActivity::class.java
        ))
        assertEquals(success.intent.getStringExtra("urlResult"), rows().single().urlImage)

        // A free user is offered the ad after 2 s; watching it saves the result.
        AppDriver.screenshot(success, "removebg-02-success")
        waitFor("the offer to watch an ad") { withText("Watch an ad").isNotEmpty() }
        click("Watch an ad")
        waitFor("the saved image") { media.saved().size == 2 && withText("Watch an ad").isEmpty() }
        val saved = media.decode(media.saved().single { it != photo })
        assertEquals(0, Color.alpha(saved.getPixel(0, 0)))
        assertEquals(255, Color.alpha(saved.getPixel(saved.width / 2, saved.height / 2)))
    }

    @Test
    fun enhanceWithARatioRetriesAFailedJob() {
        media.put(photo(), "Camera")
        val crop = openCropScreen("Enhance", AiEnhancerCropPhotoActivity::class.java)
        click("1:1")
        failOnceThenSendSquare(crop, "Done", "Enhancer Error, please try again!", "images/edit-image", ResultPreviewActivity::class.java)
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /**
     * The server fails the first job: the tool's [error] message, the overlay and the lock released, no row.
     * [button] again crops again and sends the square crop to [path]; returns the screen it opens.
     */
    private fun failOnceThenSendSquare(crop: Activity, button: String, error: String, path: String, next: Class<out Activity>): Intent {
        AppDriver.server.failNextJob("The image is not a readable image.")
        click(button)
        waitFor("the error message") { ShadowToast.getTextOfLatestToast() == error }
        assertFalse((crop as BaseActivity).recentViewModel.isRequesting.value)
        assertEquals(0, rows().size)
        click(button)
        val started = waitStarted(next)
        val sent = AppDriver.server.lastUpload(path)!!.part("image").bytes()
        val image = BitmapFactory.decodeByteArray(sent, 0, sent.size)
        assertEquals(image.width, image.height)
        waitFor("the Room row") { rows().size == 1 }
        return started
    }

    private fun setStatic(cls: Class<*>, name: String, value: Any?) =
        cls.getDeclaredField(name).apply { isAccessible = true }.set(null, value)

    private fun setField(obj: Any, name: String, value: Any?) =
        obj.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(obj, value)

    /** A 500x700 photo (its enhanced copy is larger than the screen): a red disc on a blue ground. */
    private fun photo(): Bitmap = Bitmap.createBitmap(500, 700, Bitmap.Config.ARGB_8888).also {
        val canvas = Canvas(it)
        canvas.drawColor(Color.rgb(30, 60, 200))
        canvas.drawCircle(250f, 350f, 90f, Paint().apply { color = Color.RED })
    }

    /** Home -> tool button [tool] -> the picker's gallery photo -> the tool's crop screen. */
    private fun openCropScreen(tool: String, expected: Class<out Activity>): Activity {
        AppDriver.launch(HomeActivity::class.java)
        idle(1000)
        click(tool)
        val picker = AppDriver.follow(waitStarted(AiToolsSelectPhotoActivity::class.java))
        waitFor("the gallery") { galleryCells().size >= 4 }
        AppDriver.screenshot(picker, "enhance-00-picker-$tool")
        // The cells: Import, two templates, then the album's photos.
        galleryCells()[3].config[SemanticsActions.OnClick].action!!.invoke()
        AppDriver.follow(waitStarted(AIHomeEditorSelectToolActivity::class.java))
        return AppDriver.follow(waitStarted(expected)).also { idle(1000) }
    }

    /** The picker's square grid cells in reading order. */
    private fun galleryCells(): List<SemanticsNode> = topNodes().filter { n ->
        val b = n.boundsInRoot
        n.config.getOrNull(SemanticsActions.OnClick) != null && b.width > 50f && abs(b.width - b.height) < 2f
    }.sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))

    /** The merged semantics nodes of the newest window that has Compose content (the screen on top). */
    private fun topNodes(): List<SemanticsNode> {
        val wm = WindowManagerGlobal.getInstance()
        return wm.viewRootNames.mapNotNull { wm.getRootView(it) }.reversed()
            .map { composeRoots(it).flatMap { r -> r.semanticsOwner.getAllSemanticsNodes(true) } }
            .firstOrNull { it.isNotEmpty() }.orEmpty()
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun withText(text: String) = topNodes().filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    /** Clicks the node of the screen on top that shows [text], as a tap on it does. */
    private fun click(text: String) {
        val nodes = withText(text)
        check(nodes.size == 1) {
            val wm = WindowManagerGlobal.getInstance()
            "${nodes.size} nodes show \"$text\"; windows ${wm.viewRootNames.toList()}; top: " + topNodes().mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        }
        nodes[0].config[SemanticsActions.OnClick].action!!.invoke()
        idle(500)
    }

    /** Waits for the app to start [cls]; activities started before it are passed over. */
    private fun waitStarted(cls: Class<out Activity>, timeoutMs: Long = 60_000): Intent {
        var found: Intent? = null
        waitFor(cls.simpleName, timeoutMs) {
            while (found == null) {
                val next = shadowOf(AppDriver.app).nextStartedActivity ?: break
                if (next.component?.className == cls.name) found = next
            }
            found != null
        }
        return found!!
    }

    /** Advances the looper, then lays the Compose windows out as their next frame would. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun idle(millis: Long) {
        AppDriver.idle(millis)
        val wm = WindowManagerGlobal.getInstance()
        wm.viewRootNames.mapNotNull { wm.getRootView(it) }.flatMap { composeRoots(it) }.forEach { it.measureAndLayoutForTest() }
    }

    /** Advances the app (its looper, with real time for the server and the other threads) until [done]. */
    private fun waitFor(what: String, timeoutMs: Long = 60_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what (last toast: ${ShadowToast.getTextOfLatestToast()})" }
            idle(250)
            Thread.sleep(20)
        }
        idle(500)
    }

    private fun rows(): List<NewChapterRecentWallpaper> = runBlocking {
        val db = Room.databaseBuilder(AppDriver.app, AppDatabase::class.java, "searchWallpaper-db").build()
        try { db.recentWallpaperDao().getAll().first() } finally { db.close() }
    }
}
