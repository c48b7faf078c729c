package com.example.aiphotoenhancer.boostart.adsconfig.iap

/**
 * Callbacks of [IapConnector] for subscription products. They run on the main thread.
 */
interface SubscriptionServiceListener {

    /** Prices of the subscription products the store knows, keyed by product id. */
    fun onPricesUpdated(iapKeyPrices: Map<String, DataWrappers.ProductDetails>)

    /** An active subscription found on the account when the connector connects. */
    fun onSubscriptionRestored(purchaseInfo: DataWrappers.PurchaseInfo)

    /** A subscription bought through [IapConnector.subscribe], verified and acknowledged. */
    fun onSubscriptionPurchased(purchaseInfo: DataWrappers.PurchaseInfo)
}
