/*
 * RecyclerView adapter for the pack list. ListAdapter diffs each submitted list with DiffCallback,
 * so only changed rows rebind. Each row shows its name at once and fetches its sticker count
 * through the view model in a coroutine on the given lifecycle scope, which cancels pending
 * lookups when that lifecycle ends. Row and delete clicks go back to the owner's callbacks with
 * the bound pack.
 */
package com.ralravex.stickerlab.ui.packs

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ralravex.stickerlab.R
import com.ralravex.stickerlab.databinding.ItemPackBinding
import com.ralravex.stickerlab.model.StickerPack

import kotlinx.coroutines.launch

class PackListAdapter(
    private val onPackClick: (StickerPack) -> Unit,
    private val onDeleteClick: (StickerPack) -> Unit,
    private val viewModel: PacksViewModel,
    private val lifecycleScope: LifecycleCoroutineScope
) : ListAdapter<StickerPack, PackListAdapter.PackViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackViewHolder =
        PackViewHolder(ItemPackBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PackViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class PackViewHolder(private val binding: ItemPackBinding) : RecyclerView.ViewHolder(binding.root) {
        private var boundPackId = 0L

        /**
         * The sticker count is read from the database after binding; a holder rebound to another
         * pack meanwhile ignores the late answer.
         */
        fun bind(pack: StickerPack) {
            boundPackId = pack.id
            binding.packName.text = pack.name
            // Cleared first so a recycled row does not show the previous pack's count while the
            // lookup runs.
            binding.packInfo.text = ""
            lifecycleScope.launch {
                val count = viewModel.getStickerCount(pack.id)
                // A row bound to pack 3, then recycled for pack 7 before pack 3's count arrives,
                // has boundPackId 7 and drops that count.
                if (boundPackId == pack.id) {
                    binding.packInfo.text = binding.root.context.getString(R.string.packs_sticker_count, count, 30)
                }
            }
            binding.root.setOnClickListener { onPackClick(pack) }
            binding.btnPackDelete.setOnClickListener { onDeleteClick(pack) }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<StickerPack>() {
        override fun areItemsTheSame(oldItem: StickerPack, newItem: StickerPack) = oldItem.id == newItem.id
        /**
         * Items match by id, so a renamed pack updates its row in place instead of being removed
         * and re-added.
         */
        override fun areContentsTheSame(oldItem: StickerPack, newItem: StickerPack) = oldItem == newItem
    }
}
