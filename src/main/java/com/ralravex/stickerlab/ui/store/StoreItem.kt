/*
 * Holds a store entry's display text, price and owned flag, with optional billing product details.
 */
package com.ralravex.stickerlab.ui.store

import com.android.billingclient.api.ProductDetails

data class StoreItem(
    val id: String,
    val title: String,
    val description: String,
    val price: String,
    val purchased: Boolean,
    val productDetails: ProductDetails? = null
)
