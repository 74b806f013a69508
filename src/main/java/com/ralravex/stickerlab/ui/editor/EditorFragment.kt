/*
 * Runs the sticker editor screen, wiring its toolbar, tool buttons, palette, color preview and
 * stroke slider to an activity-scoped EditorViewModel and mirroring that model's LiveData back
 * onto the StickerCanvasView. Control flows one way: listeners call view-model setters, and
 * observers push the resulting values into the canvas and the button states. Every photo import,
 * clear, background removal and pencil, eraser or shape touch first hands a canvas snapshot to
 * pushUndoState, while undo and redo exchange the current snapshot for one to restore. Save and
 * share results return as one-shot events that the observers act on and then clear.
 */
package com.ralravex.stickerlab.ui.editor

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ralravex.stickerlab.R
import com.ralravex.stickerlab.databinding.FragmentEditorBinding
import com.ralravex.stickerlab.util.PngExporter

import kotlinx.coroutines.launch

class EditorFragment : Fragment() {

    private var _binding: FragmentEditorBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so every binding access must
     * happen while the view exists.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so tool, color and undo state outlive this fragment's view and are
     * shared with anything else in the same activity using this model.
     */
    private val viewModel: EditorViewModel by activityViewModels()

    /**
     * Set in setupPaletteBar, which onViewCreated runs before observeViewModel registers the
     * paletteColors observer that uses it.
     */
    private lateinit var paletteAdapter: PaletteSwatchAdapter

    // Photo picker result
    private val photoPicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri ?: return@registerForActivityResult
        // Runs in the view's lifecycle scope, so the load is cancelled with the view rather than
        // touching binding after onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            val bitmap = viewModel.loadPhotoFromUri(uri)
            if (bitmap != null) {
                // The snapshot is taken before the bitmap is replaced so undo brings back the
                // earlier image, and it is pushed only on success, leaving undo history untouched
                // by a failed import.
                viewModel.pushUndoState(binding.stickerCanvas.createSnapshot())
                binding.stickerCanvas.bitmap = bitmap
            } else {
                Toast.makeText(requireContext(), R.string.editor_import_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEditorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupToolButtons()
        // Must precede observeViewModel, otherwise the paletteColors observer would reach an
        // uninitialised paletteAdapter.
        setupPaletteBar()
        setupStrokeSlider()
        observeViewModel()
    }

    private fun setupToolbar() {
        binding.btnUndo.setOnClickListener {
            // The current state is passed along with the request; a null result leaves the canvas
            // as it is.
            val currentSnapshot = binding.stickerCanvas.createSnapshot()
            val previous = viewModel.popUndo(currentSnapshot)
            previous?.let { binding.stickerCanvas.restoreSnapshot(it) }
        }

        binding.btnRedo.setOnClickListener {
            val currentSnapshot = binding.stickerCanvas.createSnapshot()
            val next = viewModel.popRedo(currentSnapshot)
            next?.let { binding.stickerCanvas.restoreSnapshot(it) }
        }

        binding.btnClear.setOnClickListener {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.editor_clear)
                .setMessage(R.string.editor_clear_confirm)
                .setPositiveButton(R.string.dialog_yes) { _, _ ->
                    viewModel.pushUndoState(binding.stickerCanvas.createSnapshot())
                    binding.stickerCanvas.clearCanvas()
                }
                .setNegativeButton(R.string.dialog_cancel, null)
                .show()
        }

        binding.btnSave.setOnClickListener {
            showSaveDialog()
        }

        binding.btnShare.setOnClickListener {
            // Nothing is shared here; the prepared bitmap arrives later through the shareEvent
            // observer.
            viewModel.prepareShare(binding.stickerCanvas.bitmap)
        }

        binding.btnImportPhoto.setOnClickListener {
            photoPicker.launch("image/*")
        }

        binding.btnRemoveBg.setOnClickListener {
            // Snapshot first, so the background removal can be undone.
            viewModel.pushUndoState(binding.stickerCanvas.createSnapshot())
            binding.stickerCanvas.removeBackground()
        }
    }

    private fun setupToolButtons() {
        // A click only updates the view model; the canvas and the button tints follow through the
        // currentTool observer.
        val toolButtons = mapOf(
            binding.btnToolPencil to StickerCanvasView.Tool.PENCIL,
            binding.btnToolEraser to StickerCanvasView.Tool.ERASER,
            binding.btnToolText to StickerCanvasView.Tool.TEXT,
            binding.btnToolRect to StickerCanvasView.Tool.SHAPE_RECT,
            binding.btnToolCircle to StickerCanvasView.Tool.SHAPE_CIRCLE,
            binding.btnToolColorPicker to StickerCanvasView.Tool.COLOR_PICKER
        )

        toolButtons.forEach { (button, tool) ->
            button.setOnClickListener {
                viewModel.setTool(tool)
                // The text dialog opens on every click of the text button, even when it is already
                // the active tool.
                if (tool == StickerCanvasView.Tool.TEXT) {
                    showTextInputDialog()
                }
            }
        }
    }

    private fun setupPaletteBar() {
        paletteAdapter = PaletteSwatchAdapter { color ->
            viewModel.setColor(color)
        }
        binding.paletteRecycler.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = paletteAdapter
        }

        // Current color preview
        binding.currentColorPreview.setOnClickListener {
            showColorPickerDialog()
        }
    }

    private fun setupStrokeSlider() {
        binding.strokeSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Ignoring programmatic changes keeps the strokeWidth observer, which sets
                // progress, from feeding back into setStrokeWidth.
                if (fromUser) {
                    // Progress is offset by one so the thinnest width is 1, not 0: progress 0
                    // gives 1f and 63 gives 64f.
                    viewModel.setStrokeWidth((progress + 1).toFloat())
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    private fun observeViewModel() {
        viewModel.currentTool.observe(viewLifecycleOwner) { tool ->
            binding.stickerCanvas.setCurrentTool(tool)
            updateToolButtonTints(tool)
        }

        viewModel.currentColor.observe(viewLifecycleOwner) { color ->
            binding.stickerCanvas.setCurrentColor(color)
            binding.currentColorPreview.background = ColorDrawable(color)
        }

        viewModel.strokeWidth.observe(viewLifecycleOwner) { width ->
            binding.stickerCanvas.setStrokeWidth(width)
            // Inverse of the slider mapping, truncated: width 12.5 becomes progress 11. Clamping
            // pins widths above 64 at 63 and widths below 1 at 0.
            binding.strokeSlider.progress = (width - 1).toInt().coerceIn(0, 63)
        }

        viewModel.textOverlay.observe(viewLifecycleOwner) { text ->
            binding.stickerCanvas.setTextOverlay(text)
        }

        viewModel.textSize.observe(viewLifecycleOwner) { size ->
            binding.stickerCanvas.setTextSize(size)
        }

        viewModel.paletteColors.observe(viewLifecycleOwner) { colors ->
            paletteAdapter.submitList(colors)
        }

        viewModel.canUndo.observe(viewLifecycleOwner) { canUndo ->
            binding.btnUndo.isEnabled = canUndo
            // Disabled buttons are dimmed to 30 percent opacity as well as made unclickable.
            binding.btnUndo.alpha = if (canUndo) 1f else 0.3f
        }

        viewModel.canRedo.observe(viewLifecycleOwner) { canRedo ->
            binding.btnRedo.isEnabled = canRedo
            binding.btnRedo.alpha = if (canRedo) 1f else 0.3f
        }

        viewModel.saveEvent.observe(viewLifecycleOwner) { result ->
            result ?: return@observe
            when (result) {
                is EditorViewModel.SaveResult.Success -> {
                    Toast.makeText(requireContext(), R.string.editor_sticker_saved, Toast.LENGTH_SHORT).show()
                }
                is EditorViewModel.SaveResult.Error -> {
                    Toast.makeText(requireContext(), result.message, Toast.LENGTH_SHORT).show()
                }
            }
            // LiveData redelivers its latest value to a new observer, so clearing after handling
            // stops the toast repeating when the view is recreated; the null check above skips
            // that cleared state.
            viewModel.clearSaveEvent()
        }

        viewModel.shareEvent.observe(viewLifecycleOwner) { bitmap ->
            bitmap ?: return@observe
            val pngExporter = PngExporter(requireContext())
            // The PNG is written to the app cache under a fixed name, so each share replaces the
            // previous file.
            val cacheFile = pngExporter.saveBitmapToCache(bitmap, "share_sticker")
            // The authority is built as the package name plus ".fileprovider"; FileProvider throws
            // if no provider with that authority is configured for the file's location.
            val uri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                cacheFile
            )
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/png"
                putExtra(Intent.EXTRA_STREAM, uri)
                // Lets the chosen receiving app read the content URI without any storage
                // permission of its own.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(shareIntent, getString(R.string.editor_share)))
            viewModel.clearShareEvent()
        }

        // Nothing to do when a stroke completes
        binding.stickerCanvas.onStrokeComplete = { }

        // Color picked from canvas
        binding.stickerCanvas.onColorPicked = { color ->
            viewModel.setColor(color)
        }

        // Track drawing actions for undo
        binding.stickerCanvas.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                // The listener runs before the canvas's own touch handling, so the snapshot taken
                // on ACTION_DOWN holds the state before the stroke. The text and color-picker
                // tools push nothing here.
                MotionEvent.ACTION_DOWN -> {
                    val tool = viewModel.currentTool.value
                    if (tool == StickerCanvasView.Tool.PENCIL ||
                        tool == StickerCanvasView.Tool.ERASER ||
                        tool == StickerCanvasView.Tool.SHAPE_RECT ||
                        tool == StickerCanvasView.Tool.SHAPE_CIRCLE) {
                        viewModel.pushUndoState(binding.stickerCanvas.createSnapshot())
                    }
                }
            }
            false // Don't consume the event, let the canvas handle it
        }
    }

    private fun updateToolButtonTints(activeTool: StickerCanvasView.Tool) {
        // Passing null as the theme resolves the colors without theme attributes.
        val activeTint = resources.getColor(R.color.toolbar_active, null)
        val inactiveTint = resources.getColor(R.color.toolbar_inactive, null)

        binding.btnToolPencil.setColorFilter(
            if (activeTool == StickerCanvasView.Tool.PENCIL) activeTint else inactiveTint
        )
        binding.btnToolEraser.setColorFilter(
            if (activeTool == StickerCanvasView.Tool.ERASER) activeTint else inactiveTint
        )
        binding.btnToolText.setColorFilter(
            if (activeTool == StickerCanvasView.Tool.TEXT) activeTint else inactiveTint
        )
        binding.btnToolRect.setColorFilter(
            if (activeTool == StickerCanvasView.Tool.SHAPE_RECT) activeTint else inactiveTint
        )
        binding.btnToolCircle.setColorFilter(
            if (activeTool == StickerCanvasView.Tool.SHAPE_CIRCLE) activeTint else inactiveTint
        )
        binding.btnToolColorPicker.setColorFilter(
            if (activeTool == StickerCanvasView.Tool.COLOR_PICKER) activeTint else inactiveTint
        )
    }

    private fun showSaveDialog() {
        val input = EditText(requireContext()).apply {
            hint = getString(R.string.dialog_save_hint)
            setTextColor(resources.getColor(R.color.pe_on_surface, null))
            setHintTextColor(resources.getColor(R.color.toolbar_inactive, null))
            setPadding(48, 32, 48, 32)
        }

        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.dialog_save_title)
            .setView(input)
            .setPositiveButton(R.string.editor_save) { _, _ ->
                val name = input.text.toString().trim()
                // A name that is blank after trimming closes the dialog without saving and without
                // any message.
                if (name.isNotEmpty()) {
                    viewModel.saveSticker(name, binding.stickerCanvas.bitmap)
                }
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .show()
    }

    private fun showColorPickerDialog() {
        val input = EditText(requireContext()).apply {
            hint = "#84CC16"
            setTextColor(resources.getColor(R.color.pe_on_surface, null))
            setHintTextColor(resources.getColor(R.color.toolbar_inactive, null))
            setPadding(48, 32, 48, 32)
        }

        val currentColor = viewModel.currentColor.value ?: Color.WHITE
        // Masking drops the alpha byte before formatting: 0xFF84CC16 becomes "#84CC16". A
        // six-digit value parses back as fully opaque, so any translucency is lost on a round trip
        // through this dialog.
        val hexColor = String.format("#%06X", 0xFFFFFF and currentColor)
        input.setText(hexColor)

        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.tool_color_picker)
            .setView(input)
            .setPositiveButton(R.string.dialog_ok) { _, _ ->
                try {
                    val colorStr = input.text.toString().trim()
                    // A missing "#" is added, so "84CC16" is accepted; parseColor throws on
                    // unrecognised input, which the catch turns into a toast.
                    val color = Color.parseColor(if (colorStr.startsWith("#")) colorStr else "#$colorStr")
                    viewModel.setColor(color)
                } catch (e: Exception) {
                    Toast.makeText(requireContext(), "Invalid color", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .show()
    }

    private fun showTextInputDialog() {
        val input = EditText(requireContext()).apply {
            hint = getString(R.string.editor_text_hint)
            setTextColor(resources.getColor(R.color.pe_on_surface, null))
            setHintTextColor(resources.getColor(R.color.toolbar_inactive, null))
            setPadding(48, 32, 48, 32)
        }
        // Prefills the current overlay text so the user edits it instead of retyping it.
        input.setText(viewModel.textOverlay.value ?: "")

        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.tool_text)
            .setMessage(R.string.editor_text_instruction)
            .setView(input)
            .setPositiveButton(R.string.dialog_ok) { _, _ ->
                val text = input.text.toString()
                // The text is passed untrimmed, and an empty string is still sent.
                viewModel.setTextOverlay(text)
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy, which the fragment can outlive.
        _binding = null
    }
}
