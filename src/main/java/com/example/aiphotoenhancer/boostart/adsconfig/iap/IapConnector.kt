/*
 * Connects to Google Play Billing for subscriptions, caches each product's store details and tells
 * registered listeners about prices, restored subscriptions and new purchases. Construction starts
 * the connection. Once setup succeeds, it queries the product details, which are stored in
 * productDetails for subscribe, and the account's existing purchases. New purchases arrive through
 * the client's purchases-updated listener. Both purchase paths go through handlePurchase, which
 * checks the state, the signature and the product ids and acknowledges when needed. Listener
 * callbacks are posted to the main thread through mainHandler. destroy drops the listeners and any
 * pending posts and then ends the connection.
 */
package com.example.aiphotoenhancer.boostart.adsconfig.iap

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Subscriptions through Google Play Billing. On creation it connects to the store, reports the
 * prices of [subscriptionKeys] and the active subscriptions already on the account; [subscribe]
 * starts a purchase. A purchase counts only when its signature verifies against [key], the app's
 * Base64 licence key from the Play Console: with no key nothing is trusted. The in-app keys are
 * taken for the constructor's shape only; this app sells subscriptions alone. Blank ids are
 * dropped.
 */
class IapConnector(
    context: Context,
    @Suppress("UNUSED_PARAMETER") nonConsumableKeys: List<String>,
    @Suppress("UNUSED_PARAMETER") consumableKeys: List<String>,
    subscriptionKeys: List<String>,
    private val key: String?,
    private val enableLogging: Boolean
) {
    /**
     * Only these filtered ids are queried and later reported in handlePurchase; when the list is
     * empty, no details query runs.
     */
    private val subscriptionKeys = subscriptionKeys.filter { it.isNotBlank() }
    /**
     * Copy-on-write, so listeners can be added while a posted callback is iterating them on the
     * main thread.
     */
    private val listeners = CopyOnWriteArrayList<SubscriptionServiceListener>()
    /**
     * Written from billing callbacks and read by subscribe, hence a concurrent map; keyed by
     * product id.
     */
    private val productDetails = ConcurrentHashMap<String, ProductDetails>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The application context is passed, so the client keeps no Activity.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(context.applicationContext)
        .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * The property initializers above run first, so billingClient exists before connect uses it.
     */
    init {
        connect()
    }

    fun addSubscriptionListener(listener: SubscriptionServiceListener) {
        listeners.add(listener)
    }

    /**
     * Opens the store's purchase sheet for subscription [sku] (its base plan when it has one).
     * Nothing happens until the store has answered with the product's details.
     */
    fun subscribe(activity: Activity, sku: String) {
        // This call does not retry: it only starts a connection, and a later subscribe can succeed
        // once the details have arrived.
        if (!billingClient.isReady) {
            log("subscribe($sku): store not connected")
            connect()
            return
        }
        val details = productDetails[sku]
        // Prefers the base plan, whose offerId is null, and otherwise takes the first offer; for
        // example, offers [trial offer, base plan] pick the base plan.
        val offer = details?.subscriptionOfferDetails?.let { offers ->
            offers.firstOrNull { it.offerId == null } ?: offers.firstOrNull()
        }
        if (details == null || offer == null) {
            log("subscribe($sku): no product details from the store")
            return
        }
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details)
                        .setOfferToken(offer.offerToken)
                        .build()
                )
            )
            .build()
        // The result only tells whether the sheet opened; the outcome of the purchase arrives
        // later through onPurchasesUpdated.
        val result = billingClient.launchBillingFlow(activity, params)
        log("launchBillingFlow($sku): ${result.responseCode} ${result.debugMessage}")
    }

    fun destroy() {
        listeners.clear()
        // Removing pending posts means that no callback already queued reaches a listener after
        // destroy.
        mainHandler.removeCallbacksAndMessages(null)
        billingClient.endConnection()
    }

    /**
     * Each successful setup runs both queries again, so a reconnect refreshes the prices and
     * reports the active subscriptions as restored once more.
     */
    private fun connect() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                log("billing setup: ${billingResult.responseCode} ${billingResult.debugMessage}")
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    querySubscriptionDetails()
                    queryActiveSubscriptions()
                }
            }

            // Nothing reconnects here; subscribe starts a new connection when it finds the client
            // not ready.
            override fun onBillingServiceDisconnected() {
                log("billing service disconnected")
            }
        })
    }

    private fun querySubscriptionDetails() {
        // With no subscription ids there is nothing to ask for, so no price callback follows.
        if (subscriptionKeys.isEmpty()) return
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(subscriptionKeys.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            })
            .build()
        billingClient.queryProductDetailsAsync(params) { result, list ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                log("product details: ${result.responseCode} ${result.debugMessage}")
                return@queryProductDetailsAsync
            }
            // A LinkedHashMap keeps the products in the order the store returned them.
            val prices = LinkedHashMap<String, DataWrappers.ProductDetails>()
            for (details in list) {
                // Details are stored before the post, so subscribe can use a product as soon as
                // listeners hear its price.
                productDetails[details.productId] = details
                prices[details.productId] = details.toWrapper()
            }
            // An empty answer posts nothing.
            if (prices.isNotEmpty()) post { it.onPricesUpdated(prices) }
        }
    }

    private fun queryActiveSubscriptions() {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        billingClient.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                log("purchases: ${result.responseCode} ${result.debugMessage}")
                return@queryPurchasesAsync
            }
            // Every purchase found here is reported as restored, never as purchased.
            for (purchase in purchases) {
                handlePurchase(purchase) { info -> post { it.onSubscriptionRestored(info) } }
            }
        }
    }

    /**
     * A cancelled or failed purchase has a code other than OK and is only logged.
     */
    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            log("purchase: ${result.responseCode} ${result.debugMessage}")
            return
        }
        // purchases may be null even with OK, and then nothing is reported.
        purchases?.forEach { purchase ->
            handlePurchase(purchase) { info -> post { it.onSubscriptionPurchased(info) } }
        }
    }

    /**
     * Reports each subscription product of a purchased, verified [purchase] through [report],
     * acknowledging the purchase first when the store still waits for that.
     */
    private fun handlePurchase(purchase: Purchase, report: (DataWrappers.PurchaseInfo) -> Unit) {
        // Pending purchases stop here and are not reported.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            log("purchase ${purchase.products} not completed (state ${purchase.purchaseState})")
            return
        }
        // A blank signature is rejected in the same way as a missing key.
        if (!isSignatureValid(purchase)) {
            log("purchase ${purchase.products}: signature not verified")
            return
        }
        // A purchase can hold several products, and only this connector's subscription ids are
        // reported, one PurchaseInfo each; for example, products [a, x] with subscriptionKeys [a]
        // report only a.
        val skus = purchase.products.filter { it in subscriptionKeys }
        if (skus.isEmpty()) return
        if (purchase.isAcknowledged) {
            skus.forEach { report(DataWrappers.PurchaseInfo(it)) }
            return
        }
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        // Reports happen only after the store confirms the acknowledgement; if the acknowledgement
        // fails, nothing is reported.
        billingClient.acknowledgePurchase(params) { ack ->
            if (ack.responseCode == BillingClient.BillingResponseCode.OK) {
                skus.forEach { report(DataWrappers.PurchaseInfo(it)) }
            } else {
                log("acknowledge ${purchase.products}: ${ack.responseCode} ${ack.debugMessage}")
            }
        }
    }

    /** SHA1withRSA check of the purchase data against the app's licence key. */
    private fun isSignatureValid(purchase: Purchase): Boolean {
        if (key.isNullOrBlank() || purchase.signature.isNullOrBlank()) return false
        return try {
            val publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)))
            Signature.getInstance("SHA1withRSA").run {
                initVerify(publicKey)
                // The signature covers the exact originalJson text the store sent, so it is
                // verified over those bytes.
                update(purchase.originalJson.toByteArray())
                verify(Base64.decode(purchase.signature, Base64.DEFAULT))
            }
        } catch (e: Exception) {
            // A malformed Base64 key or signature, or a key that cannot be parsed, lands here and
            // counts as invalid.
            log("signature check failed: $e")
            false
        }
    }

    /** Price of the base plan (or first offer), taken from its last, recurring phase. */
    private fun ProductDetails.toWrapper(): DataWrappers.ProductDetails {
        val offer = subscriptionOfferDetails?.let { offers ->
            offers.firstOrNull { it.offerId == null } ?: offers.firstOrNull()
        }
        // The last phase is taken as the recurring price; for example, phases [free trial, 4.99 a
        // month] give 4.99.
        val phase = offer?.pricingPhases?.pricingPhaseList?.lastOrNull()
        // The amount is micros divided by 1,000,000.0, so 4,990,000 micros gives 4.99; with no
        // offer or phase, the price fields are null.
        return DataWrappers.ProductDetails(
            title,
            description,
            phase?.formattedPrice,
            phase?.priceAmountMicros?.div(1_000_000.0),
            phase?.priceCurrencyCode
        )
    }

    private fun post(action: (SubscriptionServiceListener) -> Unit) {
        // Each listener runs on the main thread in registration order, and the list is read when
        // the post runs, not when it is queued.
        mainHandler.post { listeners.forEach(action) }
    }

    private fun log(message: String) {
        if (enableLogging) Log.d(TAG, message)
    }

    private companion object {
        const val TAG = "IapConnector"
    }
}
