/*
 * Shows a two-column grid of templates that can be filtered by category chips, and sends a tapped
 * template either to the store or to the editor. Every chip listener, and the first display, goes
 * through showTemplates. It filters Template.ALL, hands the result to the adapter and sets each
 * chip's checked state. The binding is usable only between onCreateView and onDestroyView. The
 * EditorViewModel is scoped to the activity, so the editor screen shares the same instance.
 */
package com.ralravex.stickerlab.ui.templates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.ralravex.stickerlab.R
import com.ralravex.stickerlab.databinding.FragmentTemplatesBinding
import com.ralravex.stickerlab.model.Template
import com.ralravex.stickerlab.ui.editor.EditorViewModel

class TemplatesFragment : Fragment() {

    private var _binding: FragmentTemplatesBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, because
     * _binding is null then.
     */
    private val binding get() = _binding!!

    private lateinit var templateAdapter: TemplateAdapter
    private val editorViewModel: EditorViewModel by activityViewModels()
    private var currentCategory: Template.Category? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTemplatesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupCategoryChips()
        setupTemplateGrid()
        // Must run after setupTemplateGrid, since showTemplates calls submitList on the lateinit
        // adapter.
        showTemplates(null) // Show all by default
    }

    private fun setupCategoryChips() {
        binding.chipAll.setOnClickListener { showTemplates(null) }
        binding.chipMemeReaction.setOnClickListener { showTemplates(Template.Category.MEME_REACTION) }
        binding.chipEmojiBase.setOnClickListener { showTemplates(Template.Category.EMOJI_BASE) }
        binding.chipTextBubble.setOnClickListener { showTemplates(Template.Category.TEXT_BUBBLE) }
        binding.chipKawaii.setOnClickListener { showTemplates(Template.Category.KAWAII) }
        binding.chipHoliday.setOnClickListener { showTemplates(Template.Category.HOLIDAY) }
        binding.chipGaming.setOnClickListener { showTemplates(Template.Category.GAMING) }
    }

    private fun setupTemplateGrid() {
        templateAdapter = TemplateAdapter { template ->
            onTemplateClick(template)
        }

        binding.templatesRecycler.apply {
            // The grid has two columns, so seven templates would fill four rows, the last holding
            // one.
            layoutManager = GridLayoutManager(context, 2)
            adapter = templateAdapter
        }
    }

    private fun showTemplates(category: Template.Category?) {
        currentCategory = category

        val templates = if (category == null) {
            Template.ALL
        } else {
            // Matching is by enum equality. A category with no templates submits an empty list and
            // leaves the grid blank.
            Template.ALL.filter { it.category == category }
        }

        templateAdapter.submitList(templates)

        // Update chip states
        binding.chipAll.isChecked = category == null
        // Each chip is checked only when it equals the chosen category. For example, KAWAII leaves
        // chipKawaii true and every other chip false, including chipAll.
        binding.chipMemeReaction.isChecked = category == Template.Category.MEME_REACTION
        binding.chipEmojiBase.isChecked = category == Template.Category.EMOJI_BASE
        binding.chipTextBubble.isChecked = category == Template.Category.TEXT_BUBBLE
        binding.chipKawaii.isChecked = category == Template.Category.KAWAII
        binding.chipHoliday.isChecked = category == Template.Category.HOLIDAY
        binding.chipGaming.isChecked = category == Template.Category.GAMING
    }

    private fun onTemplateClick(template: Template) {
        // Premium templates do not touch the editor state. The user gets a toast naming the
        // template and is then sent to the store destination.
        if (template.isPremium) {
            // Navigate to Store for premium templates
            Toast.makeText(
                requireContext(),
                getString(R.string.templates_premium_locked, template.name),
                Toast.LENGTH_SHORT
            ).show()
            findNavController().navigate(R.id.nav_store)
        } else {
            // The shared editor state is reset before navigating, so the editor screen opens on
            // that reset state.
            editorViewModel.resetEditor()
            Toast.makeText(
                requireContext(),
                getString(R.string.templates_loaded, template.name),
                Toast.LENGTH_SHORT
            ).show()
            findNavController().navigate(R.id.nav_editor)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference stops the fragment, which can outlive its view, from holding on
        // to destroyed views.
        _binding = null
    }
}
