/*
 * Shows a full-screen screen above the lock screen with the current time and date. onCreate builds
 * it in a fixed order: inflate the binding, set the window and lock-screen flags in initData, fill
 * the text views in initView, then wire the click listeners in initEvent. Tapping the item or the
 * close icon goes through onNotificationClick. On API 29+, when the device is locked, that method
 * first asks the system to dismiss the keyguard, and it calls openSplash only after the dismissal
 * succeeds. openSplash cancels notification id 2000 and restarts the task at HomeActivity.
 */
package com.example.aiphotoenhancer.boostart.ui.screen.notification

import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.example.aiphotoenhancer.boostart.HomeActivity
import com.example.aiphotoenhancer.boostart.databinding.ActivityNotificationFullScreenBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NotificationFullScreenActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNotificationFullScreenBinding
    /**
     * Both formatters use the device locale at creation. "HH:mm" is 24-hour, for example 14:05,
     * and "EEEE d MMMM" in an English locale gives something like "Monday 3 June".
     */
    private val sdfTime = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val sdfDate = SimpleDateFormat("EEEE d MMMM", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationFullScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initData()
        initView()
        initEvent()
    }

    private fun initData() {
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so the layout
        // can cover the whole display.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // setShowWhenLocked and setTurnScreenOn only exist from API 27, so older devices skip
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        }
        // On API 29+ the keyguard is dismissed as soon as the screen is created, with no callback.
        // If the service is not a KeyguardManager, the error is logged and initData returns early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val keyguardManager =
                getSystemService(KEYGUARD_SERVICE) as? KeyguardManager ?: run {
                    Log.e("Constant.TAG", "null cannot be cast to non-null type android.app.KeyguardManager")
                    return
                }
            keyguardManager.requestDismissKeyguard(this, null)
        }
    }

    private fun initView() {
        // Each view formats its own new Date(), so time and date come from two separate reads of
        // the clock.
        binding.tvTime.text = sdfTime.format(Date())
        binding.tvDate.text = sdfDate.format(Date())
        val random = (1..9).random() % 2
        binding.tvTitle.text = "Title"
    }

    private fun initEvent() {
        binding.clNotificationItem.setOnClickListener {
            onNotificationClick()
        }
        binding.imvClose.setOnClickListener {
            onNotificationClick()
        }
    }

    /**
     * Only on API 29+ with a locked keyguard is opening deferred to onDismissSucceeded. A
     * cancelled or failed dismissal leaves the user on this screen.
     */
    private fun onNotificationClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val keyguardManager = getSystemService(KEYGUARD_SERVICE) as? KeyguardManager
            if (keyguardManager?.isKeyguardLocked == true) {
                keyguardManager.requestDismissKeyguard(this, object : KeyguardManager.KeyguardDismissCallback() {
                    override fun onDismissCancelled() {
                        super.onDismissCancelled()
                    }

                    override fun onDismissError() {
                        super.onDismissError()
                    }

                    override fun onDismissSucceeded() {
                        super.onDismissSucceeded()
                        openSplash()
                    }
                })
            } else {
                openSplash()
            }
        } else {
            openSplash()
        }
    }

    private fun openSplash() {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Removes the notification posted with id 2000, so it no longer shows once the user has
        // acted on this screen.
        notificationManager.cancel(2000)
        val myIntent = Intent(this, HomeActivity::class.java)
        // NEW_TASK together with CLEAR_TASK wipes the existing task, so HomeActivity becomes its
        // root. finish() then closes this screen as well.
        myIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(myIntent)
        finish()
    }
}
