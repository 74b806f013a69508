/*
 * Shows a vertical list of sticker packs and, for the selected pack, its stickers in a
 * three-column grid, with actions to create, delete, fill, export and share a pack. All state
 * lives in an activity-scoped PacksViewModel. The fragment forwards clicks to it and mirrors its
 * LiveData back into the views. One-shot results (create, delete, export, toast) arrive as
 * nullable LiveData values. Each observer skips null, handles a value, then calls the matching
 * clear method. The binding is valid only between onCreateView and onDestroyView.
 */
package com.ralravex.stickerlab.ui.packs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ralravex.stickerlab.R
import com.ralravex.stickerlab.databinding.FragmentPacksBinding
import com.ralravex.stickerlab.model.StickerPack
import java.io.File

class PacksFragment : Fragment() {

    /**
     * Scoped to the activity, so every fragment in that activity shares this instance, and the
     * selected pack outlives this fragment's view.
     */
    private val viewModel: PacksViewModel by activityViewModels()
    private var _binding: FragmentPacksBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so callbacks that touch views
     * must run within the view lifecycle.
     */
    private val binding get() = _binding!!

    /**
     * Both adapters are lateinit. They are assigned in onViewCreated before any observer is
     * registered.
     */
    private lateinit var packAdapter: PackListAdapter
    private lateinit var packStickerAdapter: PackStickerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPacksBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPackList()
        setupPackDetail()
        setupActions()
        // Must run after the two setup calls, because the observers call into packAdapter and
        // packStickerAdapter, which would throw if not yet initialized.
        observeViewModel()
    }

    private fun setupPackList() {
        packAdapter = PackListAdapter(
            onPackClick = { pack -> viewModel.selectPack(pack.id) },
            onDeleteClick = { pack -> confirmDeletePack(pack) },
            viewModel = viewModel,
            lifecycleScope = lifecycleScope
        )
        binding.packsRecycler.layoutManager = LinearLayoutManager(binding.packsRecycler.context)
        binding.packsRecycler.adapter = packAdapter
    }

    private fun setupPackDetail() {
        packStickerAdapter = PackStickerAdapter(
            onRemoveClick = { sticker ->
                viewModel.removeStickerFromPack(sticker.id)
            },
            lifecycleScope = lifecycleScope
        )
        // Three columns per row for the pack's stickers.
        binding.packStickersRecycler.layoutManager = GridLayoutManager(binding.packStickersRecycler.context, 3)
        binding.packStickersRecycler.adapter = packStickerAdapter
    }

    private fun setupActions() {
        binding.btnCreatePack.setOnClickListener {
            showCreatePackDialog()
        }

        binding.btnAddSticker.setOnClickListener {
            showAddStickerDialog()
        }

        binding.btnExportZip.setOnClickListener {
            viewModel.exportPackAsZip()
        }

        binding.btnShareWhatsapp.setOnClickListener {
            Toast.makeText(requireContext(), R.string.packs_whatsapp_info, Toast.LENGTH_LONG).show()
        }
    }

    private fun observeViewModel() {
        viewModel.allPacks.observe(viewLifecycleOwner) { packs ->
            packAdapter.submitList(packs)
            // The empty state and the list are shown exclusively: with zero packs only emptyState
            // is visible.
            binding.emptyState.isVisible = packs.isEmpty()
            binding.packsRecycler.isVisible = packs.isNotEmpty()
        }

        // Observed so Room loads the list that the add-sticker dialog reads.
        viewModel.unassignedStickers.observe(viewLifecycleOwner) { }

        // Any sticker change can change a pack's count, so the rows re-read theirs.
        viewModel.allStickers.observe(viewLifecycleOwner) { packAdapter.notifyDataSetChanged() }

        viewModel.selectedPack.observe(viewLifecycleOwner) { selected ->
            if (selected != null) {
                binding.packDetailContainer.isVisible = true
                binding.packDetailName.text = selected.name
                binding.packDetailAuthor.text = selected.author
            } else {
                binding.packDetailContainer.isVisible = false
            }
        }

        viewModel.selectedPackStickers.observe(viewLifecycleOwner) { stickers ->
            packStickerAdapter.submitList(stickers)
            // The format gets the current count and the fixed figure 30, so 5 stickers renders
            // with 5 and 30.
            binding.packStickerCount.text = getString(R.string.packs_sticker_count, stickers.size, 30)

            // Export and share need at least three stickers. With 2, both buttons are disabled and
            // dimmed to 0.4 alpha. With 3 or more, they are enabled at full opacity.
            val canShare = stickers.size >= 3
            binding.btnExportZip.isEnabled = canShare
            binding.btnExportZip.alpha = if (canShare) 1f else 0.4f
            binding.btnShareWhatsapp.isEnabled = canShare
            binding.btnShareWhatsapp.alpha = if (canShare) 1f else 0.4f
        }

        viewModel.createEvent.observe(viewLifecycleOwner) { result ->
            result ?: return@observe
            when (result) {
                is PacksViewModel.CreatePackResult.Success -> {
                    Toast.makeText(requireContext(), R.string.packs_created, Toast.LENGTH_SHORT).show()
                    // Selecting the new id right away opens its detail panel through the
                    // selectedPack observer.
                    viewModel.selectPack(result.id)
                }
                is PacksViewModel.CreatePackResult.Error -> {
                    Toast.makeText(requireContext(), result.message, Toast.LENGTH_SHORT).show()
                }
            }
            viewModel.clearCreateEvent()
        }

        viewModel.deleteEvent.observe(viewLifecycleOwner) { success ->
            success ?: return@observe
            // A false result is cleared without any message.
            if (success) {
                Toast.makeText(requireContext(), R.string.packs_deleted, Toast.LENGTH_SHORT).show()
            }
            viewModel.clearDeleteEvent()
        }

        viewModel.exportEvent.observe(viewLifecycleOwner) { result ->
            result ?: return@observe
            when (result) {
                is PacksViewModel.ExportResult.Success -> {
                    shareZipFile(result.file)
                }
                is PacksViewModel.ExportResult.Error -> {
                    Toast.makeText(requireContext(), result.message, Toast.LENGTH_SHORT).show()
                }
            }
            viewModel.clearExportEvent()
        }

        viewModel.toastEvent.observe(viewLifecycleOwner) { message ->
            message ?: return@observe
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            viewModel.clearToastEvent()
        }
    }

    private fun showCreatePackDialog() {
        val input = EditText(requireContext()).apply {
            hint = getString(R.string.packs_name_hint)
            // Passing a null theme resolves the colour resource without theme attributes.
            setTextColor(resources.getColor(R.color.pe_on_surface, null))
            setHintTextColor(resources.getColor(R.color.toolbar_inactive, null))
            // Padding values are raw pixels, not dp.
            setPadding(48, 32, 48, 32)
        }

        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.packs_create_title)
            .setView(input)
            .setPositiveButton(R.string.packs_create) { _, _ ->
                val name = input.text.toString().trim()
                // Names are trimmed first, so a blank or whitespace-only entry closes the dialog
                // without creating anything.
                if (name.isNotEmpty()) {
                    viewModel.createPack(name)
                }
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .show()
    }

    private fun showAddStickerDialog() {
        // Reads the cached value synchronously. It is only filled because of the empty observer in
        // observeViewModel. A null value is treated as empty and shows the no-unassigned toast.
        val unassigned = viewModel.unassignedStickers.value ?: emptyList()
        if (unassigned.isEmpty()) {
            Toast.makeText(requireContext(), R.string.packs_no_unassigned, Toast.LENGTH_SHORT).show()
            return
        }

        // The names array keeps the order of unassigned, so the clicked index `which` maps
        // straight back to the same sticker's id.
        val names = unassigned.map { it.name }.toTypedArray()
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.packs_add_sticker)
            .setItems(names) { _, which ->
                viewModel.assignStickerToPack(unassigned[which].id)
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .show()
    }

    private fun confirmDeletePack(pack: StickerPack) {
        // Deletion runs only when the user confirms. The outcome comes back through deleteEvent,
        // not from this call.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.packs_delete_title)
            .setMessage(getString(R.string.packs_delete_confirm, pack.name))
            .setPositiveButton(R.string.dialog_yes) { _, _ ->
                viewModel.deletePack(pack)
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .show()
    }

    private fun shareZipFile(file: File) {
        // The authority is the package name plus ".fileprovider". FileProvider throws
        // IllegalArgumentException if no provider with that authority is configured for the file's
        // location.
        val uri = FileProvider.getUriForFile(
            requireContext(),
            "${requireContext().packageName}.fileprovider",
            file
        )
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/zip"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Without this flag the receiving app could not open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(shareIntent, getString(R.string.packs_export_share)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here. The binding getter
        // would then throw if used.
        _binding = null
    }
}
