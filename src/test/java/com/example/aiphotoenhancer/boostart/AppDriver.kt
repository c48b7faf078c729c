package com.example.aiphotoenhancer.boostart

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import java.io.File
import java.nio.file.Path
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubApiServer

/**
 * Test-side driver of the running app: the API stand-in behind the app's `api.baseUrl` setting,
 * following the activities the app starts, advancing the main looper, screenshots of the window.
 */
object AppDriver {
    /** One server for the sandbox: the app's API client reads the setting once. */
    private val first: StubApiServer by lazy {
        StubApiServer.start(0).also { System.setProperty("api.baseUrl", it.baseUrl()) }
    }
    private var restarted: StubApiServer? = null

    /** The server, or the one a test started again on its port after stopping it. */
    val server: StubApiServer get() = restarted ?: first

    /** Starts the server again on [port] after a test stopped it, with [dataDir]'s data or the default. */
    fun startServer(port: Int, dataDir: Path? = null) {
        restarted = if (dataDir == null) StubApiServer.start(port) else StubApiServer.start(port, dataDir)
    }

    val app: SuperApplication get() = ApplicationProvider.getApplicationContext()

    /** Test-only: the VIP flag as a purchase would set it. */
    fun setVip(vip: Boolean) {
        NewChapterSharedPrefsHelper.getInstance(app).vipActive = vip
    }

    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** The next activity the app started, waiting up to [timeoutMs] of app time for it. */
    fun nextStarted(timeoutMs: Long = 30_000): Intent? {
        var waited = 0L
        while (waited <= timeoutMs) {
            shadowOf(app).nextStartedActivity?.let { return it }
            idle(100)
            waited += 100
        }
        return null
    }

    /** Starts what the app asked for, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun follow(intent: Intent): Activity =
        launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)

    /** Draws the activity's window into target/screens/<name>.png. */
    fun screenshot(activity: Activity, name: String): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
