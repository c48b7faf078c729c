/*
 * Shows a full-screen onboarding page that loops a bundled video behind a Get Started button.
 * onCreate first sets up the window: edge-to-edge, a navigation bar that stays hidden until the
 * user swipes, and light status-bar icons, with one path for API 30+ and a flag-based path for
 * older versions. After that it inflates the layout and builds an ExoPlayer bound to the
 * PlayerView. The player follows the activity lifecycle: it plays in onStart, pauses in onStop and
 * is released in onDestroy. All three callbacks depend on onCreate having set the lateinit player.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.onboarding

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.example.aiphotoenhancer.boostart.HomeActivity
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.databinding.ActivityOnboardingNewBinding

class OnboardingNewActivity : AppCompatActivity() {

    /**
     * Owned by this activity. It is built in onCreate and released in onDestroy, after which it
     * must not be used again.
     */
    private lateinit var player: ExoPlayer
    private lateinit var playerView: PlayerView
    lateinit var binding: ActivityOnboardingNewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before the binding is inflated, so the window is already drawing behind the
        // system bars when the content is attached.
        enableEdgeToEdge()
        // Hide bottom navigation bar
        val decorView = window.decorView
        // For Android 11 (API 30) and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Turning off decor fitting lets content lay out under the system bars; the bars are
            // then handled only through the insets controller.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // Hide navigation bar
            WindowCompat.getInsetsController(window, decorView).apply {
                hide(WindowInsets.Type.navigationBars())
                // Show navigation bar when user swipes from edge
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // For older versions
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                    // These flags are OR-ed onto the current visibility, so flags already set are
                    // kept. IMMERSIVE_STICKY brings the navigation bar back only briefly after a
                    // swipe.
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
            // Make status bar icons light
            windowInsetsController.isAppearanceLightStatusBars = false
        } else {
            // For older versions
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and
                    // AND-ing with the inverse clears only the light-status-bar bit and leaves
                    // every other visibility flag as it was.
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }

        binding = ActivityOnboardingNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        playerView = binding.playerView

        player = ExoPlayer.Builder(this).build()
        playerView.player = player
        // ZOOM scales the video to fill the view, cropping the edges rather than letterboxing, so
        // the aspect ratio is preserved.
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

        // An android.resource URI points to the raw resource by its id inside this app's own
        // package.
        val videoUri = "android.resource://${packageName}/${R.raw.video_ob}"
        val mediaItem = MediaItem.fromUri(Uri.parse(videoUri))
        player.setMediaItem(mediaItem)
        // prepare() starts loading the media. With playWhenReady set, playback begins once it is
        // buffered, and REPEAT_MODE_ALL loops the single item endlessly.
        player.prepare()
        player.repeatMode = Player.REPEAT_MODE_ALL
        player.playWhenReady = true

        binding.btnGetStarted.setOnClickListener {
            // Starting Home and then finishing removes onboarding from the back stack.
            HomeActivity.start(this)
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Resumes playback after onStop paused it. On the first start it overlaps with
        // playWhenReady.
        player.play()
    }

    override fun onStop() {
        super.onStop()
        player.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    companion object {
        /**
         * Unlike startAndFinish in OnboardingActivity, this leaves the calling activity running.
         */
        fun start(context: Context) {
            val i = Intent(context, OnboardingNewActivity::class.java)
            context.startActivity(i)
        }
    }
}
