/*
 * Shows the subscription paywall: three plan cards for weekly, monthly and yearly subscriptions.
 * Prices come first from cached product details in shared preferences, then are replaced when the
 * IapConnector listener reports store prices. The tapped card becomes the selected plan, and the
 * subscribe button starts the purchase flow for it behind a non-cancelable loading dialog.
 * Purchase, restore and a successful restore-button check all lead to saveVipActive, which stores
 * the VIP flag and restarts at HomeActivity. Closing may first show an interstitial ad, and the
 * companion start sends callers to one of two other paywall activities.
 */
package com.example.aiphotoenhancer.boostart.ui.paywall

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.example.aiphotoenhancer.boostart.HomeActivity
import com.example.aiphotoenhancer.boostart.R
import com.example.aiphotoenhancer.boostart.SuperApplication
import com.example.aiphotoenhancer.boostart.adsconfig.NewChapterInterAds
import com.example.aiphotoenhancer.boostart.adsconfig.iap.DataWrappers
import com.example.aiphotoenhancer.boostart.adsconfig.iap.IapConnector
import com.example.aiphotoenhancer.boostart.adsconfig.iap.SubscriptionServiceListener
import com.example.aiphotoenhancer.boostart.databinding.ActivityPaywallBinding
import com.example.aiphotoenhancer.boostart.utils.firebase.firebaseevent.NewChapterFireBaseManager
import com.example.aiphotoenhancer.boostart.utils.firebase.remoteconfig.RemoteConfigPrefs
import com.example.aiphotoenhancer.boostart.utils.worker.toProductDetails
import com.example.learningandroidapp.TokenService.NewChapterSharedPrefsHelper

class PaywallActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPaywallBinding
    private lateinit var iapConnector: IapConnector
    /**
     * Product id of the chosen plan, one of the SubType values. onCreate sets it to yearly, so the
     * subscribe button has a plan from the start.
     */
    private var selectedPlan: String? = null
    /**
     * Read from the intent extra with 0 as default. In onBackPressed, 1 and 2 pick an ad call and
     * any other value closes directly.
     */
    private var showInterType: Int = 0
    /**
     * Created in onCreate after the listeners are attached. It is shown while a purchase or
     * restore check runs.
     */
    lateinit var loadingDialog: AlertDialog

    private val TAG = "PaywallActivity"

    /**
     * Store product ids of the three plans. The same strings key the cached prices in shared
     * preferences, the price routing in updateSubscriptionInfo and the card matching in
     * selectPlan.
     */
    enum class SubType(val value: String) {
        WEEKLY("ai_photo_enhance_weekly"),
        MONTHLY("ai_photo_enhance_monthly"),
        YEARLY("ai_photo_enhance_yearly")
    }
    override fun onResume() {
        super.onResume()
        // Dismisses the loading dialog each time the screen resumes, for example after the billing
        // flow closes. The isInitialized check avoids reading the lateinit before onCreate assigns
        // it.
        if (::loadingDialog.isInitialized) {
            loadingDialog.dismiss()
        }
    }
    /**
     * Footer tap-counter state: taps more than clickInterval ms apart restart the count, and ten
     * quick taps set longPressEnabled.
     */
    var lastClickTime = 0L
    var clickCount = 0
    val clickInterval = 1000L
    var longPressEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityPaywallBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Edge-to-edge drawing puts content under the system bars, so the root view is padded by
        // their insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        showInterType = intent.getIntExtra("showInterType", 0)
        // The three subscriptions are registered under the SubType ids. Prices and purchase
        // results come back through the listener added below.
        iapConnector = IapConnector(
            context = this,
            nonConsumableKeys = listOf(""),
            consumableKeys =   listOf(""),
            subscriptionKeys = listOf(SubType.WEEKLY.value, SubType.MONTHLY.value, SubType.YEARLY.value),
            key = getString(R.string.key_base64_store),
            enableLogging = true
        )
        // Show cached product details until the store reports fresh prices
        val prefs = NewChapterSharedPrefsHelper.getInstance(this)
        // Keys follow SubType so that updateSubscriptionInfo can route each entry to its own card.
        val skuPrices = mapOf(
            SubType.WEEKLY.value to prefs.getValue(SubType.WEEKLY.value, "").toProductDetails(),
            SubType.MONTHLY.value to prefs.getValue(SubType.MONTHLY.value, "").toProductDetails(),
            SubType.YEARLY.value to prefs.getValue(SubType.YEARLY.value, "").toProductDetails()
        )
        updateSubscriptionInfo(skuPrices)
        iapConnector.addSubscriptionListener(object : SubscriptionServiceListener {
            override fun onPricesUpdated(iapKeyPrices: Map<String, DataWrappers.ProductDetails>) {
                // The price update is posted to the UI thread because updateSubscriptionInfo
                // writes to views.
                runOnUiThread {
                    updateSubscriptionInfo(iapKeyPrices)
                }
            }

            override fun onSubscriptionRestored(purchaseInfo: DataWrappers.PurchaseInfo) {
                handleRestoreSubscription(purchaseInfo)
            }

            override fun onSubscriptionPurchased(purchaseInfo: DataWrappers.PurchaseInfo) {
                handleSubscription(purchaseInfo)
                loadingDialog.dismiss()
            }
        })

        binding.cardWeekly.setOnClickListener { selectPlan(SubType.WEEKLY.value) }
        binding.cardMonthly.setOnClickListener { selectPlan(SubType.MONTHLY.value) }
        binding.cardYearly.setOnClickListener { selectPlan(SubType.YEARLY.value) }

        // Preselects the yearly plan without logging a selection event, because isUserClick is
        // false here.
        selectPlan(SubType.YEARLY.value,false)

        loadingDialog = AlertDialog.Builder(this)
            .setView(R.layout.dialog_loading)
            .setCancelable(false)
            .create()

        binding.btnSubscribe.setOnClickListener {
            // Does nothing if no plan is set. Otherwise it logs the click with the plan id
            // appended, shows the dialog and starts the purchase for that plan.
            selectedPlan?.let { plan ->
                NewChapterFireBaseManager.logEvent("UserClickSubscribe$plan")
                loadingDialog.show()
                iapConnector.subscribe(this, plan)
            }
        }

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        binding.btnRestore.setOnClickListener {
            NewChapterFireBaseManager.logEvent("UserClickRestore")
            loadingDialog.show()
            // The check reports through two callbacks: the first receives whether a subscription
            // is active, the second an error value. Both callbacks dismiss the loading dialog.
            SuperApplication.getInstance().checkSubscription(
                {
                    if (it) {
                        Toast.makeText(this, "You already have a VIP subscription!", Toast.LENGTH_SHORT)
                            .show()
                        saveVipActive(it)
                    } else {
                        Toast.makeText(this, "No active VIP subscription found.", Toast.LENGTH_SHORT)
                            .show()
                    }
                    loadingDialog.dismiss()
                },
                {
                    Toast.makeText(
                        this,
                        "Failed to check subscription: " + it,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    loadingDialog.dismiss()
                }
            )
        }

        binding.tvFooter.setOnClickListener {
            val currentTime = System.currentTimeMillis()

            // Example: taps at 0, 400 and 1800 ms. The third tap comes 1400 ms after the second,
            // so the count restarts at 1.
            if (currentTime - lastClickTime > clickInterval) {
                clickCount = 0
            }

            clickCount++
            lastClickTime = currentTime

            // Ten taps, each within 1000 ms of the previous one, reach this point. They arm the
            // long press and reset the count.
            if (clickCount >= 10) {
                NewChapterFireBaseManager.logEvent("UserClickFooter10Times")
                longPressEnabled = true
                clickCount = 0
                Log.d("Footer", "Long press unlocked!")
            }
        }

// Long press listener
        binding.tvFooter.setOnLongClickListener {
            // An armed long press is used up once and calls saveVipActive(true). When unarmed,
            // returning false leaves the long press unconsumed.
            if (longPressEnabled) {
                NewChapterFireBaseManager.logEvent("UserClickLongPressFooterA10")
                Log.d("Footer", "Long pressed after 10 taps!")
                longPressEnabled = false
                saveVipActive(true)
                true
            } else {
                NewChapterFireBaseManager.logEvent("UserClickLongPressFooterB10")
                false
            }
        }
    }

    override fun onBackPressed() {
        NewChapterFireBaseManager.logEvent("UserClosePaywall")
        // Types 1 and 2 hand the close to an ad call and finish only in its callback. Any other
        // value closes at once.
        when (showInterType) {
            1 -> {
                NewChapterInterAds.showAds(this){ super.onBackPressed() }
            }

            2 -> {
                NewChapterInterAds.forceShowAds(this){ super.onBackPressed() }
            }
            else ->  super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Releases the billing connection before the activity is destroyed.
        iapConnector.destroy()
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    private fun updateSubscriptionInfo(skuPrices: Map<String, DataWrappers.ProductDetails>) {
        // Prices start as null so that the discount and per-week figures appear only when all
        // three plans have entries.
        var weeklyPrice: Double? = null
        var monthlyPrice: Double? = null
        var yearlyPrice: Double? = null
        var currencyCode: String? = null

        skuPrices.forEach { (key, skuDetails) ->
            skuDetails.run {
                Log.e(TAG, "updateProductInfo: " + """
            SKU: $key
            Title: $title
            Desc: $description
            Price: $price
            PriceAmount: $priceAmount
            Currency: $priceCurrencyCode
        """.trimIndent())
                when (key) {
                    SubType.WEEKLY.value -> {
                        binding.tvWeeklyPrice.text = price
                        weeklyPrice = priceAmount
                        // currencyCode ends up as the code of whichever plan entry the loop visits
                        // last.
                        currencyCode = priceCurrencyCode
                    }
                    SubType.MONTHLY.value -> {
                        binding.tvMonthlyPrice.text = price
                        monthlyPrice = priceAmount
                        currencyCode = priceCurrencyCode
                    }
                    SubType.YEARLY.value -> {
                        binding.tvYearlyPrice.text = price
                        yearlyPrice = priceAmount
                        currencyCode = priceCurrencyCode
                    }
                }
            }
        }

        if (weeklyPrice != null && yearlyPrice != null && monthlyPrice != null && currencyCode != null) {
            // Compares the yearly price with 52 weekly payments. Example: weekly 2.99 and yearly
            // 39.99 give 39.99 / 155.48 ≈ 0.257, so (1 − 0.257) × 100 = 74.28, which truncates to
            // 74 and shows "-74%".
            val discount = ((1 - (yearlyPrice!! / (weeklyPrice!! * 52))) * 100).toInt()
            binding.tvDiscount.text = "-${discount}%"
            binding.tvDiscount.isVisible = true
            // Both subtitles are per-week figures: yearly over 52 weeks and monthly over 4.
            // Example: monthly 9.99 gives 2.4975, shown as "USD 2.50".
            binding.tvYearlySub.text = formatPrice(yearlyPrice!! / 52, currencyCode!!)
            binding.tvMonthlySub.text = formatPrice(monthlyPrice!! / 4, currencyCode!!)
        } else {
            binding.tvDiscount.isGone = true
        }

    }

    @SuppressLint("DefaultLocale")
    private fun formatPrice(amount: Double, currencyCode: String?): String {
        return if (currencyCode != null) {
            "%s %.2f".format(currencyCode, amount)
        } else {
            "%.2f".format(amount)
        }
    }

    @SuppressLint("UseKtx")
    private fun selectPlan(planId: String, isUserClick: Boolean = true) {
        if (isUserClick){
            NewChapterFireBaseManager.logEvent("UserSelectPlan_$planId")
        }
        selectedPlan = planId

        // Reset tất cả tile về trạng thái inactive
        binding.cardWeekly.isSelected = false
        binding.cardMonthly.isSelected = false
        binding.cardYearly.isSelected = false

        when (planId) {
            SubType.WEEKLY.value -> {
                binding.cardWeekly.isSelected = true
            }
            SubType.MONTHLY.value -> {
                binding.cardMonthly.isSelected = true
            }
            SubType.YEARLY.value -> {
                binding.cardYearly.isSelected = true
            }
        }
        Log.d(TAG, "Selected plan: $selectedPlan")
    }

    private fun handleSubscription(purchaseInfo: DataWrappers.PurchaseInfo) {
        // Shows the purchased product id, then records VIP status and leaves for HomeActivity.
        Toast.makeText(this, "Subscribing: ${purchaseInfo.sku}", Toast.LENGTH_SHORT).show()
        saveVipActive(true)
    }

    private fun handleRestoreSubscription(purchaseInfo: DataWrappers.PurchaseInfo) {
        // Same flow as a purchase, with a restore message.
        Toast.makeText(this, "Restored: ${purchaseInfo.sku}", Toast.LENGTH_SHORT).show()
        saveVipActive(true)
    }

    private fun saveVipActive(enable: Boolean) {
        // Stores the flag, then opens HomeActivity and finishes this activity together with those
        // below it in the task. The user therefore cannot navigate back to the paywall.
        NewChapterSharedPrefsHelper.getInstance(this).vipActive = enable
        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        finishAffinity()
    }

    companion object {

        /**
         * Never opens this activity itself. The stored flag "use_sub_free_trial_yearly_paywall"
         * (default false) picks PaywallActivity2Old when true and PaywallActivity2 otherwise.
         * showInterType defaults to the remote-config value.
         */
        fun start(
            context: Context,
            from: String,
            showInterType: Int = RemoteConfigPrefs.showInterPaywallTypeOther
        ) {
            val isExist = NewChapterSharedPrefsHelper.getInstance(SuperApplication.getInstance())
                .getValue("use_sub_free_trial_yearly_paywall", false)

            if (isExist) {
                PaywallActivity2Old.startActivity(context, from, showInterType)
            } else {
                PaywallActivity2.startActivity(context, from, showInterType)
            }
        }
    }

}
