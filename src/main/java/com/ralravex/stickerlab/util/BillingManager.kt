/*
 * Wraps a Play Billing client for the store's in-app products and publishes the results as
 * LiveData. startConnection leads to onBillingSetupFinished, which queries product details and
 * current purchases; launchPurchaseFlow starts a purchase whose outcome arrives in
 * onPurchasesUpdated. Both the purchase and restore paths go through handlePurchase, which
 * acknowledges a purchase if needed before grant adds its products to ownedSkus. Failures from
 * setup, queries, launches and acknowledgements all go through reportError.
 */
package com.ralravex.stickerlab.util

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.ralravex.stickerlab.R

/**
 * Owns the Play Billing connection for the store. The billing library calls its listeners on the
 * main thread, so every LiveData here is set directly. A product counts as owned only once its
 * purchase is acknowledged; billing errors surface through billingError until clearError.
 */
class BillingManager(private val context: Context) :
    PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener {

    /**
     * Holds the last successful product-details answer and stays empty until one arrives, so a
     * product looked up before then is not found.
     */
    private val _products = MutableLiveData<List<ProductDetails>>(emptyList())
    val products: LiveData<List<ProductDetails>> = _products

    /**
     * Product ids the user owns; grant only adds to it, and each successful restore first resets
     * it to empty.
     */
    private val _ownedSkus = MutableLiveData<Set<String>>(emptySet())
    val ownedSkus: LiveData<Set<String>> = _ownedSkus

    private val _billingError = MutableLiveData<String?>()
    val billingError: LiveData<String?> = _billingError

    /**
     * Holds the first product id of a purchase just made until clearPurchaseSuccess resets it to
     * null.
     */
    private val _purchaseSuccess = MutableLiveData<String?>()
    val purchaseSuccess: LiveData<String?> = _purchaseSuccess

    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    fun startConnection() {
        // Skipped when already connected, so calling it again does not run setup twice and reload
        // the catalogue.
        if (!billingClient.isReady) billingClient.startConnection(this)
    }

    /**
     * Once connected, the catalogue is loaded and earlier purchases are re-read.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            queryProducts()
            restorePurchases()
        } else {
            reportError(billingResult)
        }
    }

    /**
     * Nothing is retried here; the next startConnection reconnects.
     */
    override fun onBillingServiceDisconnected() {}

    private fun queryProducts() {
        // One INAPP entry per id in PRODUCT_IDS, all sent in a single query whose answer comes to
        // onProductDetailsResponse.
        val productList = PRODUCT_IDS.map { id ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(id)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        billingClient.queryProductDetailsAsync(params, this)
    }

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            // Replaces the previous list with whatever the store returned, which can hold fewer
            // products than were asked for.
            _products.value = productDetailsList
        } else {
            reportError(billingResult)
        }
    }

    fun launchPurchaseFlow(activity: Activity, productDetails: ProductDetails) {
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())
            )
            .build()
        // This result only says whether the flow could start; the purchase outcome arrives later
        // in onPurchasesUpdated.
        val result = billingClient.launchBillingFlow(activity, params)
        if (result.responseCode != BillingResponseCode.OK) reportError(result)
    }

    /**
     * A cancelled flow is not an error and shows nothing; bought products are acknowledged, then
     * announced through purchaseSuccess.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> purchases?.forEach { handlePurchase(it, announce = true) }
            BillingResponseCode.USER_CANCELED -> Unit
            else -> reportError(billingResult)
        }
    }

    /**
     * Owned products are replaced by what the store reports now, so a refunded product is no
     * longer owned. Restored purchases are not announced.
     */
    fun restorePurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                // Cleared before re-granting so the set matches this query; acknowledgements still
                // in flight add their products afterwards.
                _ownedSkus.value = emptySet()
                purchases.forEach { handlePurchase(it, announce = false) }
            } else {
                reportError(billingResult)
            }
        }
    }

    /**
     * Purchases in any state but PURCHASED (pending ones) grant nothing yet.
     */
    private fun handlePurchase(purchase: Purchase, announce: Boolean) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        if (purchase.isAcknowledged) {
            grant(purchase, announce)
            return
        }
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // Acknowledgement is asynchronous and grant runs only from its callback, so a failed
        // acknowledgement leaves the product unowned.
        billingClient.acknowledgePurchase(params) { result ->
            if (result.responseCode == BillingResponseCode.OK) grant(purchase, announce) else reportError(result)
        }
    }

    private fun grant(purchase: Purchase, announce: Boolean) {
        // A set union, so granting the same purchase twice, from a purchase update and then a
        // restore, leaves ownedSkus unchanged.
        _ownedSkus.value = (_ownedSkus.value ?: emptySet()) + purchase.products
        // A purchase covering several products announces only its first one.
        if (announce) _purchaseSuccess.value = purchase.products.first()
    }

    private fun reportError(billingResult: BillingResult) {
        // A blank debug message from the billing library falls back to the generic unavailable
        // text.
        _billingError.value = billingResult.debugMessage.ifBlank {
            context.getString(R.string.store_billing_unavailable)
        }
    }

    /**
     * Reads the current value, so it is false for every product until some purchase has been
     * granted.
     */
    fun isOwned(productId: String): Boolean = _ownedSkus.value?.contains(productId) == true

    fun clearError() { _billingError.value = null }
    fun clearPurchaseSuccess() { _purchaseSuccess.value = null }

    fun endConnection() {
        billingClient.endConnection()
    }

    companion object {
        const val KAWAII_PACK = "kawaii_pack"
        const val HOLIDAY_PACK = "holiday_pack"
        const val GAMING_PACK = "gaming_pack"
        const val MEGA_BUNDLE = "mega_bundle"

        /** The store's products, in display order. */
        val PRODUCT_IDS = listOf(KAWAII_PACK, HOLIDAY_PACK, GAMING_PACK, MEGA_BUNDLE)
    }
}
