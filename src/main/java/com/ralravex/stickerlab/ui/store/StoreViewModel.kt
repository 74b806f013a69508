/*
 * Wraps a single BillingManager, passes its product, ownership, error and purchase-result LiveData
 * straight through, and forwards purchase, restore and clear calls to it. A MediatorLiveData
 * rebuilds one combined snapshot whenever either the product list or the owned set emits.
 * connectBilling opens the billing connection, and onCleared closes it.
 */
package com.ralravex.stickerlab.ui.store

import android.app.Activity
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.android.billingclient.api.ProductDetails
import com.ralravex.stickerlab.util.BillingManager

class StoreViewModel(application: Application) : AndroidViewModel(application) {
    val billingManager = BillingManager(application.applicationContext)

    // Expose BillingManager's products, ownedSkus, errors and purchase results
    val products: LiveData<List<ProductDetails>> = billingManager.products
    val ownedSkus: LiveData<Set<String>> = billingManager.ownedSkus
    val billingError: LiveData<String?> = billingManager.billingError
    val purchaseSuccess: LiveData<String?> = billingManager.purchaseSuccess

    // Combined LiveData for the UI to use
    val storeState: LiveData<StoreState> = MediatorLiveData<StoreState>().apply {
        addSource(products) { updateStoreState(this) }
        addSource(ownedSkus) { updateStoreState(this) }
    }

    /**
     * Reads the current value of both sources, not just the one that fired, and uses empty
     * collections for unset ones. For example, if products arrive before ownership, the state
     * holds those products with an empty owned set.
     */
    private fun updateStoreState(target: MediatorLiveData<StoreState>) {
        val productList = products.value ?: emptyList()
        val owned = ownedSkus.value ?: emptySet()
        target.value = StoreState(productList, owned)
    }

    fun connectBilling() {
        billingManager.startConnection()
    }

    fun purchase(activity: Activity, productDetails: ProductDetails) {
        billingManager.launchPurchaseFlow(activity, productDetails)
    }

    fun restorePurchases() {
        billingManager.restorePurchases()
    }

    fun isOwned(productId: String): Boolean = billingManager.isOwned(productId)

    fun clearError() {
        billingManager.clearError()
    }

    fun clearPurchaseSuccess() {
        billingManager.clearPurchaseSuccess()
    }

    /**
     * Ending the connection here ties its lifetime to this view model's lifetime.
     */
    override fun onCleared() {
        super.onCleared()
        billingManager.endConnection()
    }

    data class StoreState(
        val products: List<ProductDetails>,
        val ownedSkus: Set<String>
    )
}
