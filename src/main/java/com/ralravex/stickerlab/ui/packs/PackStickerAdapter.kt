/*
 * RecyclerView adapter for the stickers inside one pack. Rows are matched by id and compared by
 * equality, show the sticker name at once and load the image off the main thread in a coroutine
 * tied to the given lifecycle scope, so pending decodes stop when that lifecycle ends. The remove
 * button hands the bound sticker back to the owner's callback.
 */
package com.ralravex.stickerlab.ui.packs

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ralravex.stickerlab.databinding.ItemStickerBinding
import com.ralravex.stickerlab.model.Sticker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PackStickerAdapter(
    private val onRemoveClick: (Sticker) -> Unit,
    private val lifecycleScope: LifecycleCoroutineScope
) : ListAdapter<Sticker, PackStickerAdapter.StickerViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder =
        StickerViewHolder(ItemStickerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class StickerViewHolder(private val binding: ItemStickerBinding) : RecyclerView.ViewHolder(binding.root) {
        private var boundStickerId = 0L

        /**
         * The thumbnail (or the sticker file when there is none) is decoded on Dispatchers.IO; a
         * holder rebound to another sticker meanwhile ignores the late image.
         */
        fun bind(sticker: Sticker) {
            boundStickerId = sticker.id
            binding.stickerName.text = sticker.name
            // Blanked first so a recycled row does not keep the previous sticker's image while the
            // new one decodes.
            binding.stickerThumbnail.setImageDrawable(null)
            lifecycleScope.launch {
                val thumbnail = withContext(Dispatchers.IO) {
                    // decodeFile returns null when the file is missing or cannot be decoded, and
                    // setting that null leaves the image view empty.
                    BitmapFactory.decodeFile(sticker.thumbnailPath ?: sticker.filePath)
                }
                // Stickers 5 then 9 bound in turn: when 5's decode finishes late, boundStickerId
                // is already 9, so that bitmap is dropped.
                if (boundStickerId == sticker.id) binding.stickerThumbnail.setImageBitmap(thumbnail)
            }
            binding.btnStickerRemove.setOnClickListener { onRemoveClick(sticker) }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<Sticker>() {
        /**
         * Identity is the sticker id, so a sticker whose name or pack changes keeps its row and is
         * rebound in place.
         */
        override fun areItemsTheSame(oldItem: Sticker, newItem: Sticker) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Sticker, newItem: Sticker) = oldItem == newItem
    }
}
