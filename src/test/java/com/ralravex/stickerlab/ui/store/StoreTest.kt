/*
 * Tests the store screen together with BillingManager and PlayStoreStandIn. openStore opens the
 * store, takes the BillingManager held by StoreViewModel and waits until all four rows carry
 * product details. Tests then press buy or restore, or call BillingManager callbacks directly, and
 * check toasts, LiveData values and button text. PlayStoreStandIn.markPaid decides which products
 * a later purchase or restore reports as owned, and reset clears those marks.
 */
package com.ralravex.stickerlab.ui.store

import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PlayStoreStandIn
import com.ralravex.stickerlab.AppDriver
import com.ralravex.stickerlab.R
import com.ralravex.stickerlab.util.BillingManager

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StoreTest {

    private val app = AppDriver()
    /**
     * Assigned in openStore, so every test must call openStore before using billing.
     */
    private lateinit var billing: BillingManager

    @After
    fun tearDown() = AppDriver.reset()

    private fun openStore() {
        val store = app.open(R.id.nav_store)
        billing = ViewModelProvider(store).get(StoreViewModel::class.java).billingManager
        // Waits until all four rows have productDetails, so buy buttons show prices.
        app.await(4) { adapter().currentList.count { it.productDetails != null } }
    }

    private fun adapter() = app.view<RecyclerView>(R.id.store_recycler).adapter as StoreAdapter

    private fun buyButton(position: Int) = app.item(R.id.store_recycler, position).findViewById<Button>(R.id.btn_buy)

    private fun buy(position: Int) {
        buyButton(position).performClick()
        app.idle()
    }

    /**
     * Builds a BillingResult with the given response code and debug message for the callback
     * tests.
     */
    private fun result(code: Int, message: String = "") =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()

    @Test
    fun openingTheStoreConnectsAndListsTheFourProducts() {
        openStore()
        // Products arrive in PRODUCT_IDS order, and the rows follow that order with their titles,
        // descriptions and prices.
        assertEquals(BillingManager.PRODUCT_IDS, billing.products.value!!.map { it.productId })
        val rows = listOf(
            Triple("Kawaii Pack", "Cats, bunnies and bears in soft pastels", "Buy $1.99"),
            Triple("Holiday Pack", "Santa hats, pumpkins and fireworks", "Buy $1.99"),
            Triple("Gaming Pack", "Controllers, GG badges and rage quits", "Buy $1.99"),
            Triple("Mega Bundle", "Every premium pack, now and later", "Buy $4.99")
        )
        rows.forEachIndexed { position, (title, description, buy) ->
            val item = app.item(R.id.store_recycler, position)
            assertEquals(title, item.findViewById<TextView>(R.id.store_item_title).text.toString())
            assertEquals(description, item.findViewById<TextView>(R.id.store_item_description).text.toString())
            assertEquals(buy, buyButton(position).text.toString())
        }
    }

    @Test
    fun unpaidPurchaseOwnsNothingAndAPaidOneShowsAsPurchased() {
        openStore()
        // Buying an unmarked product shows no toast, grants nothing and keeps the price label.
        buy(0)
        assertEquals(0, ShadowToast.shownToastCount())
        assertFalse(billing.isOwned(BillingManager.KAWAII_PACK))
        assertEquals("Buy $1.99", buyButton(0).text.toString())

        // A marked product gets the thank-you toast and becomes owned; its button reads
        // "Purchased" and is disabled, and purchaseSuccess is back to null after the toast.
        PlayStoreStandIn.markPaid(BillingManager.HOLIDAY_PACK)
        buy(1)
        assertEquals("Purchase complete. Thank you!", ShadowToast.getTextOfLatestToast())
        assertTrue(billing.isOwned(BillingManager.HOLIDAY_PACK))
        app.await("Purchased") { buyButton(1).text.toString() }
        assertFalse(buyButton(1).isEnabled)
        assertNull(billing.purchaseSuccess.value)
    }

    @Test
    fun restoreRereadsPurchases() {
        openStore()
        PlayStoreStandIn.markPaid(BillingManager.GAMING_PACK)
        // The restore toast appears first; afterwards ownedSkus holds only the gaming pack, and
        // the other rows keep their prices.
        app.click(R.id.btn_restore)
        assertEquals("Restoring purchases…", ShadowToast.getTextOfLatestToast())
        app.await("Purchased") { buyButton(2).text.toString() }
        assertEquals("Buy $1.99", buyButton(0).text.toString())
        assertEquals(setOf(BillingManager.GAMING_PACK), billing.ownedSkus.value)
    }

    @Test
    fun billingErrorsAndRowsWithoutDetailsShowTheUnavailableMessage() {
        openStore()
        // An error without a debug message shows the generic text, and one with a message shows
        // that message; billingError is reset to null after display.
        billing.onPurchasesUpdated(result(BillingResponseCode.ERROR), null)
        app.idle()
        assertEquals("Billing is unavailable right now", ShadowToast.getTextOfLatestToast())
        assertNull(billing.billingError.value)
        billing.onPurchasesUpdated(result(BillingResponseCode.ERROR, "Item unavailable"), null)
        app.idle()
        assertEquals("Item unavailable", ShadowToast.getTextOfLatestToast())

        // An empty product-details response leaves the last row without details, and buying it
        // shows the unavailable message.
        billing.onProductDetailsResponse(result(BillingResponseCode.OK), emptyList())
        app.await(null) { adapter().currentList[3].productDetails }
        ShadowToast.reset()
        buy(3)
        assertEquals("Billing is unavailable right now", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancelIsSilentRestoreReplacesOwnedAndADisconnectedClientReportsIt() {
        openStore()
        // A user cancel shows no toast.
        billing.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        app.idle()
        assertEquals(0, ShadowToast.shownToastCount())

        PlayStoreStandIn.markPaid(BillingManager.MEGA_BUNDLE)
        // Restore replaces ownedSkus instead of adding to it: after the marks are cleared, the set
        // is empty.
        billing.restorePurchases()
        assertEquals(setOf(BillingManager.MEGA_BUNDLE), billing.ownedSkus.value)
        PlayStoreStandIn.reset()
        billing.restorePurchases()
        assertEquals(emptySet<String>(), billing.ownedSkus.value)

        // After endConnection, restore reports the missing connection and a buy grants nothing,
        // even for a product marked as paid.
        billing.endConnection()
        app.click(R.id.btn_restore)
        assertEquals("Billing service is not connected", ShadowToast.getTextOfLatestToast())
        PlayStoreStandIn.markPaid(BillingManager.MEGA_BUNDLE)
        buy(3)
        assertFalse(billing.isOwned(BillingManager.MEGA_BUNDLE))
    }
}
