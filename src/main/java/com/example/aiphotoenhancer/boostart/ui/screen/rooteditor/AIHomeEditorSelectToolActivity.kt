package com.example.aiphotoenhancer.boostart.ui.screen.rooteditor

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf

/**
 * Opens the tool screen for a photo or template picked in the tool photo picker. Extras: "newUri"
 * (the photo, String or Uri, may be absent), "IdTemplate" (the template drawable, may be absent)
 * and "type" (AIHomeEditorType.name, Enhanced when absent or unknown). It shows nothing itself and
 * closes once the tool screen is asked for.
 */
class AIHomeEditorSelectToolActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        val uri = extras?.get("newUri")?.toString()
        val idTemplate = extras?.get("IdTemplate") as? Int
        val type = AIHomeEditorType.entries.firstOrNull { it.name == extras?.getString("type") }
            ?: AIHomeEditorType.Enhanced
        startActivity(type, this, mutableStateOf(uri), mutableStateOf(idTemplate))
        finish()
    }
}
