/*
 * Shows a fixed catalogue of billing products as a list and sends buy and restore taps to
 * StoreViewModel. onViewCreated sets up the adapter and listeners, starts observing, then connects
 * billing. Every store state update rebuilds all rows from CATALOGUE, joining each product with
 * its loaded details and its ownership from the view model. Error and purchase-success values are
 * one-shot: each is shown as a toast and then cleared in the view model.
 */
package com.ralravex.stickerlab.ui.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralravex.stickerlab.R
import com.ralravex.stickerlab.databinding.FragmentStoreBinding
import com.ralravex.stickerlab.util.BillingManager

class StoreFragment : Fragment() {

    private var _binding: FragmentStoreBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment, so the billing connection ends when the store screen goes.
     */
    private val viewModel: StoreViewModel by viewModels()

    private lateinit var storeAdapter: StoreAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentStoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        storeAdapter = StoreAdapter { item -> onBuyClick(item) }
        binding.storeRecycler.layoutManager = LinearLayoutManager(binding.storeRecycler.context)
        binding.storeRecycler.adapter = storeAdapter

        binding.btnRestore.setOnClickListener {
            // The toast appears as soon as the restore is asked for, before any result comes back.
            Toast.makeText(requireContext(), R.string.store_restoring, Toast.LENGTH_SHORT).show()
            viewModel.restorePurchases()
        }

        // Observers are attached before billing connects, and LiveData also hands them its latest
        // value when they attach.
        observeViewModel()
        viewModel.connectBilling()
    }

    private fun observeViewModel() {
        // Row order and count come from CATALOGUE, not from state.products. A product whose
        // details are missing still gets a row, with null productDetails. Ownership is read from
        // isOwned on each emission, not from the state.
        viewModel.storeState.observe(viewLifecycleOwner) { state ->
            storeAdapter.submitList(CATALOGUE.map { product ->
                StoreItem(
                    id = product.id,
                    title = getString(product.title),
                    description = getString(product.description),
                    price = getString(product.price),
                    purchased = viewModel.isOwned(product.id),
                    productDetails = state.products.find { it.productId == product.id }
                )
            })
        }

        // Each message is cleared once shown, so it does not show again when the view is
        // recreated; the null check skips the cleared value.
        viewModel.billingError.observe(viewLifecycleOwner) { message ->
            message ?: return@observe
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            viewModel.clearError()
        }

        // Uses the same show-then-clear pattern as the error messages, so a purchase is announced
        // once.
        viewModel.purchaseSuccess.observe(viewLifecycleOwner) { productId ->
            productId ?: return@observe
            Toast.makeText(requireContext(), R.string.store_purchase_success, Toast.LENGTH_SHORT).show()
            viewModel.clearPurchaseSuccess()
        }
    }

    /**
     * A row whose product details never loaded cannot be bought, so billing is reported as
     * unavailable instead.
     */
    private fun onBuyClick(item: StoreItem) {
        val details = item.productDetails
        if (details == null) {
            Toast.makeText(requireContext(), R.string.store_billing_unavailable, Toast.LENGTH_SHORT).show()
            return
        }
        viewModel.purchase(requireActivity(), details)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding keeps the fragment from holding on to a destroyed view, for
        // example while it sits on the back stack.
        _binding = null
    }

    /**
     * title, description and price are string resource ids; they are resolved with getString each
     * time the list is rebuilt.
     */
    private class Product(val id: String, val title: Int, val description: Int, val price: Int)

    companion object {
        /** One row per billing product, in the store's order, with its texts. */
        private val CATALOGUE = listOf(
            Product(BillingManager.KAWAII_PACK, R.string.store_kawaii_pack, R.string.store_kawaii_pack_desc, R.string.store_kawaii_pack_price),
            Product(BillingManager.HOLIDAY_PACK, R.string.store_holiday_pack, R.string.store_holiday_pack_desc, R.string.store_holiday_pack_price),
            Product(BillingManager.GAMING_PACK, R.string.store_gaming_pack, R.string.store_gaming_pack_desc, R.string.store_gaming_pack_price),
            Product(BillingManager.MEGA_BUNDLE, R.string.store_mega_bundle, R.string.store_mega_bundle_desc, R.string.store_mega_bundle_price)
        )
    }
}
