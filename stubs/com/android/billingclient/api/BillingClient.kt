/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which needs the Play Store app
 * on a device. It holds only the members BillingManager calls, with the same call shapes.
 *
 * It answers as a store where nothing has been paid: the connection succeeds, every product id
 * asked for comes back as a ProductDetails carrying just that id and type, no purchase is reported,
 * and a purchase flow ends with USER_CANCELED. Only PlayStoreStandIn.markPaid, called by a test,
 * makes a product paid; from then on the flow and the purchase queries report it as purchased.
 * Calls made while the client is not connected answer SERVICE_DISCONNECTED.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor(private val purchasesListener: PurchasesUpdatedListener) {

    var isReady = false
        private set

    /**
     * Reports success at once, before returning, with no store to reach; the real client connects
     * asynchronously, can fail, and may later call onBillingServiceDisconnected, which this stub
     * never calls.
     */
    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    fun endConnection() {
        isReady = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        if (!isReady) return listener.onProductDetailsResponse(disconnected(), emptyList())
        val details = params.productList.map { ProductDetails(it.productId, it.productType) }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK), details)
    }

    /**
     * The result reaches purchasesListener before this returns and without any purchase screen;
     * the real client shows the Play purchase flow from the given activity and reports the outcome
     * later.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return disconnected()
        val productId = params.productDetailsParamsList.single().productDetails.productId
        val purchase = PlayStoreStandIn.purchaseOf(productId)
        if (purchase == null) {
            purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        } else {
            purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK), listOf(purchase))
        }
        return result(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        if (!isReady) return listener.onAcknowledgePurchaseResponse(disconnected())
        PlayStoreStandIn.acknowledge(params.purchaseToken)
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK))
    }

    /**
     * params.productType is ignored, so every stored purchase comes back whatever type is asked
     * for, whereas the real client returns only purchases of that type.
     */
    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        if (!isReady) return listener.onQueryPurchasesResponse(disconnected(), emptyList())
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), PlayStoreStandIn.purchases())
    }

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    private fun disconnected() = BillingResult.newBuilder()
        .setResponseCode(BillingResponseCode.SERVICE_DISCONNECTED)
        .setDebugMessage("Billing service is not connected")
        .build()

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        // Does nothing here, and build() accepts a builder without it; the real builder's build()
        // throws unless pending purchases were enabled.
        fun enablePendingPurchases() = this
        fun build() = BillingClient(requireNotNull(listener) { "A PurchasesUpdatedListener is required" })
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ERROR = 6
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun newBuilder(context: Context) = Builder()
    }
}

/** The purchases this stand-in's store holds, by product id. */
object PlayStoreStandIn {
    private val paid = linkedMapOf<String, Purchase>()

    /** For tests only: the product counts as bought, not yet acknowledged. */
    fun markPaid(productId: String) {
        paid[productId] = Purchase(listOf(productId), "token-$productId", Purchase.PurchaseState.PURCHASED, false)
    }

    /** For tests only: forget every purchase. */
    fun reset() = paid.clear()

    internal fun purchaseOf(productId: String) = paid[productId]
    internal fun purchases() = paid.values.toList()
    internal fun acknowledge(token: String) {
        paid.entries.find { it.value.purchaseToken == token }?.let { it.setValue(it.value.copy(isAcknowledged = true)) }
    }
}

class BillingResult private constructor(val responseCode: Int, val debugMessage: String) {
    class Builder internal constructor() {
        private var code = 0
        private var message = ""
        fun setResponseCode(code: Int) = apply { this.code = code }
        fun setDebugMessage(message: String) = apply { this.message = message }
        fun build() = BillingResult(code, message)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

class ProductDetails internal constructor(val productId: String, val productType: String)

data class Purchase internal constructor(
    val products: List<String>,
    val purchaseToken: String,
    val purchaseState: Int,
    val isAcknowledged: Boolean
) {
    object PurchaseState {
        const val PURCHASED = 1
    }
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var id = ""
            private var type = ""
            fun setProductId(productId: String) = apply { id = productId }
            fun setProductType(productType: String) = apply { type = productType }
            fun build() = Product(id, type)
        }

        companion object {
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var products = emptyList<Product>()
        fun setProductList(productList: List<Product>) = apply { products = productList }
        fun build() = QueryProductDetailsParams(products)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails) {
        class Builder internal constructor() {
            private var details: ProductDetails? = null
            fun setProductDetails(productDetails: ProductDetails) = apply { details = productDetails }
            fun build() = ProductDetailsParams(requireNotNull(details))
        }

        companion object {
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var params = emptyList<ProductDetailsParams>()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { params = list }
        fun build() = BillingFlowParams(params)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        fun build() = AcknowledgePurchaseParams(token)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var type = ""
        fun setProductType(productType: String) = apply { type = productType }
        fun build() = QueryPurchasesParams(type)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
