/*
 * Shows palette colors as square, clickable swatches in a RecyclerView. ListAdapter diffs each
 * submitted list of int colors with DiffCallback. onCreateViewHolder builds bare views sized from
 * dimension resources, and onBindViewHolder paints each one and forwards clicks to
 * onColorSelected.
 */
package com.ralravex.stickerlab.ui.editor

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralravex.stickerlab.R

class PaletteSwatchAdapter(
    private val onColorSelected: (Int) -> Unit
) : ListAdapter<Int, PaletteSwatchAdapter.SwatchViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwatchViewHolder {
        // Swatches are bare views with no inflated layout, so the color is carried by the
        // background. Width and height both come from color_swatch_size, which keeps them square.
        val view = View(parent.context)
        val size = parent.context.resources.getDimensionPixelSize(
            R.dimen.color_swatch_size
        )
        view.layoutParams = ViewGroup.MarginLayoutParams(size, size).apply {
            val margin = parent.context.resources.getDimensionPixelSize(
                R.dimen.color_swatch_margin
            )
            setMargins(margin, margin, margin, margin)
        }
        return SwatchViewHolder(view)
    }

    override fun onBindViewHolder(holder: SwatchViewHolder, position: Int) {
        val color = getItem(position)
        holder.itemView.background = ColorDrawable(color)
        // The lambda captures the color bound here, so a recycled holder reports its new color
        // after rebinding.
        holder.itemView.setOnClickListener { onColorSelected(color) }
        // Every swatch gets the same description string, whatever its color.
        holder.itemView.contentDescription = holder.itemView.context.getString(
            R.string.cd_color_swatch
        )
    }

    class SwatchViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class DiffCallback : DiffUtil.ItemCallback<Int>() {
        /**
         * Colors are plain ints, so identity and content are the same value, and two equal colors
         * in one list count as the same item.
         */
        override fun areItemsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem
    }
}
