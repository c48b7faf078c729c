package com.example.aiphotoenhancer.boostart

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.swipeDown
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.activity.AiTransformChoosePhotoActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.activity.AiTransformPreviewActivity
import com.example.aiphotoenhancer.boostart.ui.screen.aitransform.activity.AiTransformSuccessActivity
import com.example.aiphotoenhancer.boostart.ui.screen.rooteditor.AIHomeEditorType
import com.example.aiphotoenhancer.boostart.ui.screen.rooteditor.AiTransformCategoryActivity
import com.example.aiphotoenhancer.boostart.utils.extension.toFileList
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.net.URL
import java.net.URLDecoder
import java.nio.file.Files
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubserver.StubApiServer

/**
 * AI transform: the AI-tools sheet on Home -> the category screen with the server's
 * transforms -> a template (its images to the cache) -> exactly its count of photos -> preview
 * (a tile replaced through the cropper) -> Generate (free user: the reward ad) ->
 * stable-diffusion/img2img-gemini-multi -> poll -> success -> the image in MediaStore.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-mdpi")
class AiTransformTest {
    // The screens' coroutines resume on the test's main thread, as on the device's main thread
    // (the rule's default dispatcher would resume them on the network threads).
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    private val screens = HistoryScreens(compose)
    private lateinit var gallery: TestMediaStore

    @Before
    fun reset() {
        screens.reset()
        gallery = Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(AppDriver.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES)
    }

    @After
    fun tearDown() = screens.closeAll()

    @Test
    fun templatePhotosPreviewGenerateAndSaveToTheGallery() {
        openCategoryScreen()
        screens.waitFor { shown("Classic") && hotRowBuilt() }
        showInHotRow("Side by Side")
        AppDriver.screenshot(screens.top, "transform-01-category")

        // "Side by Side" takes two photos; its two template images go to the cache first.
        compose.onNodeWithText("Side by Side").performClick()
        val chooseIntent = nextScreen()
        assertEquals(AiTransformChoosePhotoActivity::class.java.name, chooseIntent.component!!.className)
        assertEquals("1", chooseIntent.getStringExtra("selectedTemplateId"))
        assertEquals("2", chooseIntent.getStringExtra("maxSelectCount"))
        val templates = URLDecoder.decode(chooseIntent.getStringExtra("paths"), "UTF-8").toFileList()
        assertEquals(2, templates.size)
        assertTrue(templates.all { it.parentFile == AppDriver.app.cacheDir && it.length() > 0 })
        val choose = screens.follow(chooseIntent)
        compose.onNodeWithText("Select 2 photo(s)").assertExists()

        // Two of the user's photos through the system picker, after the two bundled samples.
        compose.onNodeWithText("Import").performClick()
        val pick = AppDriver.nextStarted()!!
        val green = photo("green", Color.GREEN)
        val picked = Intent().apply { clipData = ClipData.newRawUri(null, photo("red", Color.RED)).apply { addItem(ClipData.Item(green)) } }
        shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, picked)
        screens.idle(300)
        assertEquals(5, tiles().size) // Import, two samples, two photos

        // One photo of two: Continue does not go on.
        clickTile(3)
        compose.onNodeWithText("Continue (1/2)").performClick()
        screens.idle(500)
        assertNull(shadowOf(AppDriver.app).peekNextStartedActivity())
        assertEquals("Please select exactly 2 photos.", ShadowToast.getTextOfLatestToast())
        clickTile(4)
        AppDriver.screenshot(choose, "transform-02-choose")
        compose.onNodeWithText("Continue (2/2)").performClick()
        val previewIntent = nextScreen()
        assertEquals(AiTransformPreviewActivity::class.java.name, previewIntent.component!!.className)
        val preview = screens.follow(previewIntent)
        compose.onNodeWithText("Preview & Adjust Photos").assertExists()

        // Replace the first tile: the gallery's photo goes through the cropper, whose result takes its place.
        val blue = photo("blue", Color.BLUE)
        clickTile(0)
        val getContent = AppDriver.nextStarted()!!
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.action)
        shadowOf(preview).receiveResult(getContent, Activity.RESULT_OK, Intent().setData(blue))
        screens.idle(200)
        val crop = AppDriver.nextStarted()!!
        assertEquals(UCropActivity::class.java.name, crop.component!!.className)
        assertEquals(blue, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI, Uri::class.java))
        val cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI, Uri::class.java)!!
        write(File(cropped.path!!), Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.YELLOW) })
        shadowOf(preview).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped))
        screens.idle(500)
        AppDriver.screenshot(preview, "transform-03-preview")

        // The server refuses the upload (the transform is gone from its data): Generate works again afterwards.
        val port = server().port()
        server().stop()
        val noTransforms = Files.createTempDirectory("stub").also { Files.writeString(it.resolve("data.json"), """{"transforms": []}""") }
        AppDriver.startServer(port, noTransforms)
        compose.onNodeWithText("Generate").performClick()
        screens.waitFor { ShadowToast.getTextOfLatestToast() == "Somethings went wrong" }
        server().stop()
        AppDriver.startServer(port)

        // Generate: a free user watches the rewarded ad (the stand-in grants it) while the job runs.
        compose.onNodeWithText("Generate").performClick()
        val successIntent = nextScreen()
        assertEquals(AiTransformSuccessActivity::class.java.name, successIntent.component!!.className)
        val upload = server().lastUpload("stable-diffusion/img2img-gemini-multi")!!
        assertEquals("1", upload.field("tranform_id"))
        assertEquals("1:1", upload.field("ratio"))
        val sent = upload.parts("images[]").map { decode(it.bytes()) }
        assertEquals(4, sent.size) // the two photos, then the template's two images
        assertEquals(Color.YELLOW, sent[0].centre())
        assertEquals(Color.GREEN, sent[1].centre())
        assertTrue(templates.zip(sent.drop(2)).all { (file, image) -> samePixels(decode(file.readBytes()), image) })
        val url = successIntent.getStringExtra("url")!!
        assertTrue(url, url.startsWith(server().baseUrl().substringBefore("/api/")))
        // The screen and the save find the result in Coil's memory cache.
        screens.fetchIntoCoil(url)
        screens.follow(successIntent)
        AppDriver.screenshot(screens.top, "transform-04-success")

        // Download: the server's image goes into MediaStore.
        compose.onNodeWithText(AppDriver.app.getString(R.string.download)).performClick()
        screens.waitFor { ShadowToast.getTextOfLatestToast() == "Download Successful" }
        assertEquals(1, gallery.saved().size)
        val served = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        assertTrue(samePixels(served, gallery.decode(gallery.saved()[0])))
    }

    @Test
    fun loadErrorShowsTheReloadViewAndReloadOrRefreshLoadsAgain() {
        // The server is down while Home loads the categories.
        val port = server().port()
        server().stop()
        openCategoryScreen()
        val network = AppDriver.app.getString(R.string.network_error)
        screens.waitFor { shown(network) }
        AppDriver.screenshot(screens.top, "transform-05-error")

        // Back up: reload fills the styles and the transforms.
        AppDriver.startServer(port)
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
        screens.waitFor { shown("Classic") && hotRowBuilt() }
        showInHotRow("Solo Frame")
        assertTrue(!shown(network))

        // Pull to refresh asks the server again: down now, so the reload view comes back.
        server().stop()
        compose.onAllNodes(hasScrollAction() and !hasScrollToIndexAction())[0].performTouchInput { swipeDown(top + 10f, top + 600f, 600) }
        screens.waitFor { shown(network) }
        AppDriver.startServer(port)
    }

    // ---- helpers ----

    /** Home -> the AI-tools sheet for AI Transform -> its button -> the category screen. */
    private fun openCategoryScreen(): Activity {
        val home = screens.start(HomeActivity::class.java)
        // Nothing on Home asks for this sheet yet: the test asks Home's view model for it, as a
        // caller of setSelectedCategory would.
        home.mainTabViewViewModel.setSelectedCategory(AIHomeEditorType.AITransform)
        screens.idle(500)
        compose.onNodeWithText(AppDriver.app.getString(R.string.try_this_effect_now)).performClick()
        val intent = nextScreen()
        assertEquals(AiTransformCategoryActivity::class.java.name, intent.component!!.className)
        return screens.follow(intent)
    }

    /** The next screen of the app, waiting in real time (downloads and polls run on other threads). */
    private fun nextScreen(): Intent {
        while (true) {
            screens.waitFor { shadowOf(AppDriver.app).peekNextStartedActivity() != null }
            shadowOf(AppDriver.app).nextStartedActivity.let { if (it.component != null) return it }
        }
    }

    /** The "Hot AI Transform" row (server's transforms and styles, shuffled) is built. */
    private fun hotRowBuilt() = (screens.top as BaseActivity).transformViewModel.fullMixedList.value.isNotEmpty()

    /** Drags the "Hot AI Transform" row (the screen's first lazy row) until [name]'s card is whole on screen. */
    private fun showInHotRow(name: String) {
        val width = AppDriver.app.resources.displayMetrics.widthPixels
        repeat(30) {
            val card = compose.onAllNodesWithText(name).fetchSemanticsNodes().firstOrNull()?.boundsInRoot
            if (card != null && card.left >= 0 && card.right <= width) return
            val by = when {
                card == null -> 250f
                card.left < 0 -> card.left - 16f
                else -> card.right - width + 16f
            }
            compose.onAllNodes(hasScrollToIndexAction())[0]
                .performTouchInput { swipe(center + Offset(by / 2, 0f), center - Offset(by / 2, 0f), 800) }
            screens.idle(1000)
        }
        error("$name is not in the row")
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Indexes (among clickable nodes) of the photo tiles of the top screen, in grid order. */
    private fun tiles(): List<Int> = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().withIndex()
        .filter { it.value.boundsInRoot.let { b -> b.width in 60f..200f && b.height > 60f } }
        .sortedWith(compareBy({ it.value.boundsInRoot.top }, { it.value.boundsInRoot.left }))
        .map { it.index }

    private fun clickTile(index: Int) {
        compose.onAllNodes(hasClickAction())[tiles()[index]].performClick()
        screens.idle(300)
    }

    private fun photo(name: String, color: Int): Uri {
        val file = File(AppDriver.app.cacheDir, "$name.png")
        write(file, Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(color) })
        return Uri.fromFile(file)
    }

    private fun write(file: File, bitmap: Bitmap) =
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

    private fun decode(bytes: ByteArray): Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    private fun Bitmap.centre() = getPixel(width / 2, height / 2)

    private fun samePixels(a: Bitmap, b: Bitmap): Boolean = a.width == b.width && a.height == b.height &&
        (0 until a.height step 7).all { y -> (0 until a.width step 7).all { x -> a.getPixel(x, y) == b.getPixel(x, y) } }

    private fun server(): StubApiServer = AppDriver.server
}
