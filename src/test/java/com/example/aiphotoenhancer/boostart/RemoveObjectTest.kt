package com.example.aiphotoenhancer.boostart

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.test.click
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import com.example.aiphotoenhancer.boostart.ui.screen.maintabview.RemoveObjectDetailActivity
import com.example.aiphotoenhancer.boostart.ui.screen.removeobject.RemoveObjectSuccessActivity
import com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw.SegmentDecor
import com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw.StrokeLineDoodleType
import com.example.aiphotoenhancer.boostart.ui.screen.removeobject.draw.StrokeShadowDoodleType
import com.example.magicdoodleandroid.Screen.DoodleDraw.ViewModel.MagicPaintViewModel
import com.example.magicdoodleandroid.Screen.DoodleDraw.ViewModel.MagicPaintViewModelFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import kotlin.math.hypot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Remove object: Home (Eraser) -> picker -> draw a mask -> images/remove-object -> result -> save -> gallery. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-mdpi")
class RemoveObjectTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val blue = Color.rgb(30, 60, 200)

    @Before
    fun reset() {
        AppDriver.server
        AppDriver.app.getSharedPreferences("app_prefs", 0).edit().clear().commit()
        AppDriver.setVip(false)
    }

    @Test
    fun strokeIsRemovedAndTheResultSavedToTheGallery() {
        val detail = openDrawScreen()
        val paint = ViewModelProvider(detail, MagicPaintViewModelFactory(false, false, 1))[MagicPaintViewModel::class.java]

        // Save before any removal does nothing but ask for one.
        compose.onNode(hasText("Save") and onDrawScreen).performClick()
        AppDriver.idle(500)
        assertNull(AppDriver.nextStarted(2000))

        // One stroke across the object, then Apply (non-VIP: the reward ad path).
        val box = photoBounds()
        val from = Offset(box.left + box.width * 0.4f, box.center.y)
        val to = Offset(box.left + box.width * 0.6f, box.center.y)
        stroke(from, to)
        AppDriver.screenshot(detail, "removeobject-01-stroke")
        apply { paint.currentRemoveObjectIndex.value == 1 }
        val shot = decode(AppDriver.screenshot(detail, "removeobject-02-result").readBytes())

        // The mask sent is the stroke: painted (as the server reads it) within its width, clear outside.
        val half = paint.shadowWidth.value / 2
        val mask = decode(AppDriver.server.lastUpload("images/remove-object")!!.part("mask").bytes())
        assertEquals(box.width.toInt(), mask.width)
        for (y in 0 until mask.height) for (x in 0 until mask.width) {
            val d = distanceToSegment(Offset(x + 0.5f, y + 0.5f), from - box.topLeft, to - box.topLeft)
            if (d < half - 2) assertTrue("unpainted at $x,$y", painted(mask.getPixel(x, y)))
            if (d > half + 2) assertTrue("painted at $x,$y", !painted(mask.getPixel(x, y)))
        }

        // The photo shown is now the server's result, without the object.
        val first = decode(URL(detail.recentViewModel.urlResultGenArt.value!!).readBytes())
        assertTrue(sameImage(first, paint.getCurrentBitmapRemoveObject()!!))
        assertEquals(blue, first.getPixel(first.width / 2, first.height / 2))
        val centre = shot.getPixel(box.center.x.toInt(), box.center.y.toInt())
        assertTrue(Color.red(centre) < 100 && Color.blue(centre) > 150)

        // A second stroke elsewhere, and a pen stroke over the mark that the eraser then wipes out: the mask
        // holds the second stroke only, the image sent is the first result, and the mark stays in the new one.
        // (The 20dp icons: undo, redo, pen, eraser.)
        val (undo, redo, _, eraser) = compose.onAllNodes(hasContentDescription("") and hasClickAction() and onDrawScreen)
            .fetchSemanticsNodes().filter { it.boundsInRoot.width < 25 }.sortedBy { it.boundsInRoot.left }
        val from2 = Offset(box.left + box.width * 0.1f, box.top + box.height * 0.2f)
        val to2 = Offset(box.left + box.width * 0.2f, box.top + box.height * 0.2f)
        stroke(from2, to2)
        val overMark = Offset(box.left + box.width * 0.12f, box.top + box.height * 0.75f) to
            Offset(box.left + box.width * 0.28f, box.top + box.height * 0.75f)
        stroke(overMark.first, overMark.second)
        drawScreen().performTouchInput { click(eraser.boundsInRoot.center) }
        compose.waitForIdle()
        stroke(overMark.first, overMark.second)
        apply { paint.currentRemoveObjectIndex.value == 2 }
        val upload = AppDriver.server.lastUpload("images/remove-object")!!
        val mask2 = decode(upload.part("mask").bytes())
        val mid2 = (from2 + to2) / 2f - box.topLeft
        val mark = (overMark.first + overMark.second) / 2f - box.topLeft
        assertTrue(painted(mask2.getPixel(mid2.x.toInt(), mid2.y.toInt())))
        assertTrue(!painted(mask2.getPixel(mark.x.toInt(), mark.y.toInt())))
        assertTrue(!painted(mask2.getPixel(box.width.toInt() / 2, box.height.toInt() / 2)))
        assertTrue(sameImage(first, decode(upload.part("image").bytes())))
        val second = paint.getCurrentBitmapRemoveObject()!!
        assertEquals(Color.RED, second.getPixel(second.width / 5, second.height * 3 / 4))

        // Undo walks back through the results to the photo as picked; redo walks forward.
        repeat(2) { drawScreen().performTouchInput { click(undo.boundsInRoot.center) } }
        compose.waitForIdle()
        val picked = paint.getCurrentBitmapRemoveObject()!!
        assertEquals(600, picked.width)
        assertEquals(Color.RED, picked.getPixel(300, 200))
        drawScreen().performTouchInput { click(redo.boundsInRoot.center) }
        compose.waitForIdle()
        assertTrue(sameImage(first, paint.getCurrentBitmapRemoveObject()!!))

        // Save -> the success screen -> "Watch an ad" -> the image in MediaStore.
        val gallery = shadowOf(AppDriver.app.contentResolver)
        gallery.setNextDatabaseIdForInserts(0)
        var closed = false
        val saved = object : ByteArrayOutputStream() {
            override fun close() { closed = true }
        }
        gallery.registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)) { saved }
        compose.onNode(hasText("Save") and onDrawScreen).performClick()
        val success = AppDriver.follow(AppDriver.nextStarted()!!)
        assertEquals(RemoveObjectSuccessActivity::class.java, success.javaClass)
        compose.mainClock.autoAdvance = false // the before/after slider sweeps for ever
        compose.mainClock.advanceTimeBy(2500) // the save dialog comes after 2 s
        AppDriver.screenshot(success, "removeobject-03-success")
        compose.onNodeWithText("Watch an ad").performClick()
        waitFor("the gallery file") { closed }
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.insertStatements.last().uri)
        assertTrue(sameImage(first, decode(saved.toByteArray())))
    }

    @Test
    fun aStrokeDrawnBeforeTheCanvasHasItsBitmapIsKeptForUndo() {
        val paint = MagicPaintViewModel(false, false, 1)
        val decor = SegmentDecor(ComposeColor.White, StrokeShadowDoodleType.Normal(50f), StrokeLineDoodleType.Free, 1, false, false)
        paint.addSegmentByUser(decor, decor, Path().apply { moveTo(10f, 10f); lineTo(60f, 10f) }, Offset(100f, 100f))
        assertEquals(1, paint.segments.value.size)
        assertTrue(paint.getCurrentBitmap() != null)
    }

    // ---- helpers ----

    /** Home -> Eraser -> picker -> Import -> the system picker answers with a photo -> the draw screen. */
    private fun openDrawScreen(): RemoveObjectDetailActivity {
        // The user has granted what Home and the picker ask for (notifications, the gallery).
        shadowOf(AppDriver.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES)
        AppDriver.launch(HomeActivity::class.java)
        AppDriver.idle(1000)
        compose.onNodeWithText("Eraser").performClick()
        val picker = AppDriver.follow(AppDriver.nextStarted()!!)
        AppDriver.idle(500)
        compose.onNodeWithText("Import").performClick()
        val pick = AppDriver.nextStarted()!!
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.action)
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, Intent().setData(photo()))
        val detail = AppDriver.follow(AppDriver.nextStarted()!!) as RemoveObjectDetailActivity
        AppDriver.idle(500)
        compose.mainClock.advanceTimeBy(4000) // past the drawing tutorial
        compose.waitForIdle()
        return detail
    }

    /** One pen stroke on the draw screen. */
    private fun stroke(from: Offset, to: Offset) {
        drawScreen().performTouchInput { down(from) }
        compose.waitForIdle() // the press switches the stroke to free hand; the moves see it once the UI settled
        drawScreen().performTouchInput {
            for (i in 1..10) moveTo(from + (to - from) * (i / 10f))
            up()
        }
        compose.waitForIdle()
    }

    /** Apply (non-VIP: "Watch Reward") and wait for the result to be shown. */
    private fun apply(shown: () -> Boolean) {
        compose.onNode(hasText("Watch Reward") and onDrawScreen).performClick()
        waitFor("the result", done = shown)
        compose.waitForIdle()
    }

    /** A 600x400 blue photo, a red 60x30 object in its middle, a red 20x20 mark centred at (120, 300): a file the picker hands back. */
    private fun photo(): Uri {
        val bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(blue)
        canvas.drawRect(270f, 185f, 330f, 215f, Paint().apply { color = Color.RED })
        canvas.drawRect(110f, 290f, 130f, 310f, Paint().apply { color = Color.RED })
        val file = File(AppDriver.app.cacheDir, "photo.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private val onDrawScreen = hasAnyAncestor(isRoot() and hasAnyDescendant(hasText("Remove Object")))

    private fun drawScreen() = compose.onAllNodes(isRoot()).filterToOne(hasAnyDescendant(hasText("Remove Object")))

    /** The photo's bounds on the draw screen: its largest image. */
    private fun photoBounds(): Rect = compose.onAllNodes(hasContentDescription("") and onDrawScreen).fetchSemanticsNodes()
        .map { it.boundsInRoot }.maxBy { it.width * it.height }

    private fun waitFor(what: String, timeoutMs: Long = 60_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            AppDriver.idle(250)
            Thread.sleep(20)
        }
    }

    private fun decode(bytes: ByteArray): Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    /** As the server reads a mask: opaque and not black. */
    private fun painted(c: Int) = Color.alpha(c) > 32 && Color.red(c) + Color.green(c) + Color.blue(c) > 48

    private fun sameImage(a: Bitmap, b: Bitmap): Boolean {
        if (a.width != b.width || a.height != b.height) return false
        for (y in 0 until a.height) for (x in 0 until a.width) if (a.getPixel(x, y) != b.getPixel(x, y)) return false
        return true
    }

    private fun distanceToSegment(p: Offset, a: Offset, b: Offset): Float {
        val ab = b - a
        val t = (((p - a).x * ab.x + (p - a).y * ab.y) / (ab.x * ab.x + ab.y * ab.y)).coerceIn(0f, 1f)
        val q = a + ab * t
        return hypot(p.x - q.x, p.y - q.y)
    }
}
