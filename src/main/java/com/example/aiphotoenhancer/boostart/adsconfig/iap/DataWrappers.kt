package com.example.aiphotoenhancer.boostart.adsconfig.iap

/**
 * Plain values handed from [IapConnector] to the paywalls, so they need no Play Billing types.
 */
class DataWrappers {

    /**
     * Price of one product as the store reports it. [price] is the store's formatted text,
     * [priceAmount] the same price as a number (micros / 1,000,000).
     */
    data class ProductDetails(
        val title: String?,
        val description: String?,
        val price: String?,
        val priceAmount: Double?,
        val priceCurrencyCode: String?
    )

    /**
     * A verified subscription purchase; [sku] is its product id.
     */
    data class PurchaseInfo(
        val sku: String
    )
}
