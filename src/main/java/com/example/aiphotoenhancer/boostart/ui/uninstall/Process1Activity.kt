package com.example.aiphotoenhancer.boostart.ui.uninstall

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.example.aiphotoenhancer.boostart.HomeActivity
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterIDAdsConfig
import com.example.aiphotoenhancer.boostart.adsconfig.nativeads.NativeAds
import com.example.aiphotoenhancer.boostart.databinding.ActivityUninstall1Binding
import com.example.aiphotoenhancer.boostart.ui.screen.splash.MainActivity

/**
 * Last screen of the uninstall shortcut: back into the app ("Don't uninstall", "Explore"), a fresh
 * start of the app ("Restart"), or on to the system's page for this app, where it can be
 * uninstalled ("Still uninstall"). The ad slot shows a native ad ProcessActivity preloaded.
 */
class Process1Activity : AppCompatActivity() {
    private lateinit var binding: ActivityUninstall1Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUninstall1Binding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }
        binding.btnDontUninstall.setOnClickListener { openHome() }
        binding.btnExplore.setOnClickListener { openHome() }
        binding.btnRestart.setOnClickListener { restartApp() }
        binding.btnStillUninstall.setOnClickListener { openAppDetails() }

        NativeAds.refreshAd(this, binding.adFrame, NewChapterIDAdsConfig.nativeCollapseID)
    }

    private fun openHome() {
        startActivity(
            Intent(this, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    private fun restartApp() {
        startActivity(
            Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }

    private fun openAppDetails() {
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        )
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, Process1Activity::class.java))
        }
    }
}
