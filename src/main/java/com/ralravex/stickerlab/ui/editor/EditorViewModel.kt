/*
 * Holds the sticker editor's state outside the view. Tool, color, stroke width, text overlay, text
 * size and palette are exposed as read-only LiveData backed by private mutable fields. Undo and
 * redo keep bitmap snapshots in two stacks, and the view model recycles those bitmaps when they
 * are trimmed, cleared or torn down. Saving, sharing and photo loading pass bitmaps through the
 * exporter's ensureStickerSize. Save and share results arrive as one-shot LiveData events that
 * stay pending until cleared.
 */
package com.ralravex.stickerlab.ui.editor

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralravex.stickerlab.StickerLabApp
import com.ralravex.stickerlab.data.StickerRepository
import com.ralravex.stickerlab.util.ColorUtils
import com.ralravex.stickerlab.util.PngExporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditorViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Requires the Application to be StickerLabApp; any other application class makes this cast
     * throw ClassCastException at construction.
     */
    private val repository: StickerRepository = (application as StickerLabApp).repository
    private val exporter = PngExporter(application)

    private val _currentTool = MutableLiveData(StickerCanvasView.Tool.PENCIL)
    val currentTool: LiveData<StickerCanvasView.Tool> = _currentTool

    /**
     * The hex literal exceeds Int range, so it is a Long; toInt keeps the same 32 bits as an ARGB
     * int.
     */
    private val _currentColor = MutableLiveData<Int>(0xFF84CC16.toInt())
    val currentColor: LiveData<Int> = _currentColor

    private val _strokeWidth = MutableLiveData<Float>(8f)
    val strokeWidth: LiveData<Float> = _strokeWidth

    private val _textOverlay = MutableLiveData("")
    val textOverlay: LiveData<String> = _textOverlay

    private val _textSize = MutableLiveData<Float>(64f)
    val textSize: LiveData<Float> = _textSize

    private val _paletteColors = MutableLiveData<List<Int>>(ColorUtils.stickerLabPalette())
    val paletteColors: LiveData<List<Int>> = _paletteColors

    /**
     * Each stack holds snapshots the view model owns, with the most recent state as the last
     * element.
     */
    private val undoStack = ArrayDeque<Bitmap>()
    private val redoStack = ArrayDeque<Bitmap>()
    private val maxHistorySize = 30

    private val _canUndo = MutableLiveData(false)
    val canUndo: LiveData<Boolean> = _canUndo
    private val _canRedo = MutableLiveData(false)
    val canRedo: LiveData<Boolean> = _canRedo

    private val _saveEvent = MutableLiveData<SaveResult?>()
    val saveEvent: LiveData<SaveResult?> = _saveEvent

    private val _shareEvent = MutableLiveData<Bitmap?>()
    val shareEvent: LiveData<Bitmap?> = _shareEvent

    /**
     * Zero means the sticker has not been saved in this session. saveSticker passes this as
     * existingId and replaces it with the id the repository returns, so later saves send that id.
     */
    private var currentStickerId: Long = 0L
    private var currentStickerName: String = ""

    sealed class SaveResult {
        data class Success(val id: Long, val name: String) : SaveResult()
        data class Error(val message: String) : SaveResult()
    }

    /**
     * Call before each edit with a snapshot of the canvas. Once more than 30 snapshots are stored,
     * the oldest is dropped and recycled, so a 31st push leaves 30. A new edit invalidates the
     * redo branch, so its bitmaps are recycled.
     */
    fun pushUndoState(snapshot: Bitmap) {
        undoStack.addLast(snapshot)
        if (undoStack.size > maxHistorySize) {
            undoStack.removeFirst().recycle()
        }
        redoStack.forEach(Bitmap::recycle)
        redoStack.clear()
        _canUndo.value = undoStack.isNotEmpty()
        _canRedo.value = false
    }

    /**
     * Moves the given current snapshot onto the redo stack and returns the newest undo snapshot.
     * The returned bitmap is no longer in either stack, so the caller owns it. Returns null,
     * leaving currentSnapshot out of the stacks, when nothing can be undone.
     */
    fun popUndo(currentSnapshot: Bitmap): Bitmap? {
        if (undoStack.isEmpty()) return null
        redoStack.addLast(currentSnapshot)
        val previous = undoStack.removeLast()
        _canUndo.value = undoStack.isNotEmpty()
        _canRedo.value = redoStack.isNotEmpty()
        return previous
    }

    /**
     * Mirrors popUndo: the current snapshot moves to the undo stack, without the 30-entry trim,
     * and the newest redo snapshot is handed to the caller.
     */
    fun popRedo(currentSnapshot: Bitmap): Bitmap? {
        if (redoStack.isEmpty()) return null
        undoStack.addLast(currentSnapshot)
        val next = redoStack.removeLast()
        _canUndo.value = undoStack.isNotEmpty()
        _canRedo.value = redoStack.isNotEmpty()
        return next
    }

    fun setTool(tool: StickerCanvasView.Tool) { _currentTool.value = tool }
    fun setColor(color: Int) { _currentColor.value = color }
    /**
     * Clamps to 1..64, so 100 becomes 64 and 0.5 becomes 1; text size below clamps to 12..256 in
     * the same way.
     */
    fun setStrokeWidth(width: Float) { _strokeWidth.value = width.coerceIn(1f, 64f) }
    fun setTextOverlay(text: String) { _textOverlay.value = text }
    fun setTextSize(size: Float) { _textSize.value = size.coerceIn(12f, 256f) }

    fun saveSticker(name: String, bitmap: Bitmap) {
        currentStickerName = name
        // Runs on viewModelScope, so the job is cancelled if the view model is cleared before the
        // repository call finishes.
        viewModelScope.launch {
            try {
                val sized = exporter.ensureStickerSize(bitmap)
                val id = repository.saveSticker(
                    name = name,
                    bitmap = sized,
                    existingId = currentStickerId
                )
                currentStickerId = id
                _saveEvent.value = SaveResult.Success(id, name)
            } catch (e: Exception) {
                // A failure leaves currentStickerId unchanged; an exception with no message is
                // reported as "Save failed".
                _saveEvent.value = SaveResult.Error(e.message ?: "Save failed")
            }
        }
    }

    suspend fun loadPhotoFromUri(uri: Uri): Bitmap? {
        // Returns null for a provider that yields no stream, an undecodable image, or any
        // exception. use closes the stream even when decoding throws.
        return withContext(Dispatchers.IO) {
            try {
                val stream = getApplication<StickerLabApp>().contentResolver.openInputStream(uri)
                    ?: return@withContext null
                val raw = stream.use { BitmapFactory.decodeStream(it) }
                raw?.let { exporter.ensureStickerSize(it) }
            } catch (e: Exception) {
                null
            }
        }
    }

    fun prepareShare(bitmap: Bitmap) {
        viewModelScope.launch {
            val shareable = exporter.ensureStickerSize(bitmap)
            // LiveData redelivers its latest value to new observers, so this event stays pending
            // until clearShareEvent sets it to null.
            _shareEvent.value = shareable
        }
    }

    fun clearSaveEvent() { _saveEvent.value = null }
    fun clearShareEvent() { _shareEvent.value = null }

    /**
     * Starts a new sticker: the next save passes id 0 again, and every history bitmap is recycled
     * before the stacks are emptied.
     */
    fun resetEditor() {
        currentStickerId = 0L
        currentStickerName = ""
        undoStack.forEach(Bitmap::recycle)
        redoStack.forEach(Bitmap::recycle)
        undoStack.clear()
        redoStack.clear()
        _canUndo.value = false
        _canRedo.value = false
    }

    /**
     * Frees every stored snapshot when the view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        undoStack.forEach(Bitmap::recycle)
        redoStack.forEach(Bitmap::recycle)
    }
}
