package com.example.aiphotoenhancer.boostart

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.example.aiphotoenhancer.boostart.adsconfig.OpenAdsHelper
import com.example.aiphotoenhancer.boostart.utils.Constant
import com.example.aiphotoenhancer.boostart.utils.worker.NotificationUtils
import com.example.aiphotoenhancer.boostart.utils.worker.NotificationWorker
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper
import com.google.firebase.FirebaseApp
import java.util.concurrent.TimeUnit

/**
 * The application: the instance every part reaches through getInstance(), the view models the
 * screens share (this is their ViewModelStoreOwner), Firebase, the open-ad and exit-notification
 * hooks, the notification channel and the periodic notification work.
 */
class SuperApplication : Application(), ViewModelStoreOwner, Configuration.Provider {

    override val viewModelStore = ViewModelStore()

    /** WorkManager starts on first use with this configuration. */
    override val workManagerConfiguration = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        instance = this
        FirebaseApp.initializeApp(this)
        OpenAdsHelper().setup(this)
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
            NotificationChannel(Constant.NOTIFICATION_CHANEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
        )
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "notification_worker",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<NotificationWorker>(1, TimeUnit.DAYS).build()
        )
        checkSubscription({ NewChapterSharedPrefsHelper.getInstance(this).vipActive = it }, { })
    }

    /**
     * Asks Play Billing for the user's subscriptions: onResult(true) when one is purchased,
     * onResult(false) when none is, onError when the store can't be reached; one answer per check.
     */
    fun checkSubscription(onResult: (Boolean) -> Unit, onError: (String?) -> Unit) {
        var answered = false
        val client = BillingClient.newBuilder(this).enablePendingPurchases().setListener { _, _ -> }.build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                answered = true
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    onError(result.debugMessage)
                    client.endConnection()
                    return
                }
                val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                client.queryPurchasesAsync(params) { queryResult, purchases ->
                    if (queryResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        onResult(purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED })
                    } else {
                        onError(queryResult.debugMessage)
                    }
                    client.endConnection()
                }
            }

            override fun onBillingServiceDisconnected() {
                if (!answered) onError("Billing service disconnected")
            }
        })
    }

    /** Posted when the app goes to the background: a notification that brings the user back to Home. */
    fun showExitNotification() {
        NotificationUtils.pushNotification(this, getString(R.string.exit_notification_title), getString(R.string.exit_notification_message))
    }

    companion object {
        private lateinit var instance: SuperApplication

        @JvmStatic
        fun getInstance(): SuperApplication = instance
    }
}
