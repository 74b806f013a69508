/*
 * Shows templates in a RecyclerView, inflating item_template for each row and binding its name,
 * category, preview image and premium styling. Row taps go to the constructor callback with the
 * bound template. Updates go through ListAdapter diffing: DiffCallback matches rows by id and
 * redraws a row when its contents differ.
 */
package com.ralravex.stickerlab.ui.templates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.ralravex.stickerlab.R
import com.ralravex.stickerlab.model.Template

class TemplateAdapter(
    private val onTemplateClick: (Template) -> Unit
) : ListAdapter<Template, TemplateAdapter.TemplateViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_template, parent, false)
        return TemplateViewHolder(view)
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class TemplateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val preview: ImageView = itemView.findViewById(R.id.template_preview)
        private val name: TextView = itemView.findViewById(R.id.template_name)
        private val category: TextView = itemView.findViewById(R.id.template_category)
        private val lockIcon: ImageView = itemView.findViewById(R.id.template_lock)

        /**
         * Sets every view in both the premium and the non-premium case, so a recycled holder never
         * keeps an earlier row's lock icon or dimmed alpha.
         */
        fun bind(template: Template) {
            name.text = template.name
            category.text = template.category.displayName
            preview.setImageResource(template.previewResId)
            
            // Show lock icon for premium templates
            lockIcon.visibility = if (template.isPremium) View.VISIBLE else View.GONE
            
            // Apply visual styling for locked templates
            itemView.alpha = if (template.isPremium) 0.7f else 1.0f
            
            // The listener is replaced on every bind, so a recycled row reports the template it
            // shows now.
            itemView.setOnClickListener {
                onTemplateClick(template)
            }
        }
    }

    /**
     * Ids decide whether an old and a new entry are the same row, which lets moved rows animate
     * instead of being replaced.
     */
    class DiffCallback : DiffUtil.ItemCallback<Template>() {
        override fun areItemsTheSame(oldItem: Template, newItem: Template): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Template, newItem: Template): Boolean {
            // Relies on Template's equals, so any difference it compares triggers a rebind of that
            // row.
            return oldItem == newItem
        }
    }
}
