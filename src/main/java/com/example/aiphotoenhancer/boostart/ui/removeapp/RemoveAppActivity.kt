/*
 * Has no UI: on creation it logs, starts ProcessActivity in a fresh task, closes this task's
 * activities and ends the process.
 */
package com.example.aiphotoenhancer.boostart.ui.removeapp

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity

class RemoveAppActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("TAG", "onCreate: RemoveAppActivity")
        openSplash()
    }

    private fun openSplash() {
        val intent = Intent(this, ProcessActivity::class.java)
        // NEW_TASK with CLEAR_TASK clears the target task's existing activities before
        // ProcessActivity starts.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finishAffinity()
        Runtime.getRuntime().exit(0)
    }
}
