/*
 * RecyclerView adapter for the store rows built by StoreFragment. It only displays each StoreItem
 * and reports buy clicks; whether a product is owned and whether its details loaded are settled
 * before the list is submitted, so this adapter holds no billing state of its own.
 */
package com.ralravex.stickerlab.ui.store

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ralravex.stickerlab.R
import com.ralravex.stickerlab.databinding.ItemStoreProductBinding

class StoreAdapter(
    private val onBuyClick: (StoreItem) -> Unit
) : ListAdapter<StoreItem, StoreAdapter.StoreViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder =
        StoreViewHolder(ItemStoreProductBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class StoreViewHolder(private val binding: ItemStoreProductBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * A purchased product's button reads "Purchased" and is disabled; otherwise it shows the
         * price and buys.
         */
        fun bind(item: StoreItem) {
            val context = binding.root.context
            binding.storeItemTitle.text = item.title
            binding.storeItemDescription.text = item.description
            binding.btnBuy.text = if (item.purchased) {
                context.getString(R.string.store_purchased)
            } else {
                // The price text is passed as the format argument of store_buy.
                context.getString(R.string.store_buy, item.price)
            }
            // A disabled button does not react to taps, so on a purchased row the listener below
            // is not reached by the user.
            binding.btnBuy.isEnabled = !item.purchased
            binding.btnBuy.setOnClickListener { onBuyClick(item) }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<StoreItem>() {
        /**
         * Identity is the product id, so a row whose other fields change is updated in place
         * rather than removed and re-added.
         */
        override fun areItemsTheSame(oldItem: StoreItem, newItem: StoreItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: StoreItem, newItem: StoreItem) = oldItem == newItem
    }
}
