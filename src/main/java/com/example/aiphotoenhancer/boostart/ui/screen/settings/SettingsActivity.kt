/*
 * Settings screen host, drawn through the base activity's Compose content hook.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.settings

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import com.example.aiphotoenhancer.boostart.ui._base.BaseActivity

/**
 * Hosts the settings page.
 */
class SettingsActivity : BaseActivity() {

    @Composable
    override fun SetContentView() {
        // Hands the settings page the view model that the base activity holds.
        SettingsScreen(mainTabViewViewModel)
    }

    companion object {
        fun start(context: Context) {
            // Uses a plain explicit intent with no flags.
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }
}
