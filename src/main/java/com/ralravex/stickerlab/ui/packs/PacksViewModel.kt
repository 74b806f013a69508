/*
 * Holds the state for a sticker-pack screen. It passes the repository's pack and sticker lists
 * straight through, and tracks one selected pack whose id, record and sticker list live in
 * separate LiveData. Every action runs in viewModelScope and reports its outcome through a
 * nullable event LiveData (create, delete, export, toast). Each event stays set until its clear
 * method puts null back. Assigning and exporting act on the selected pack and do nothing while
 * none is selected.
 */
package com.ralravex.stickerlab.ui.packs

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ralravex.stickerlab.StickerLabApp
import com.ralravex.stickerlab.data.StickerRepository
import com.ralravex.stickerlab.model.Sticker
import com.ralravex.stickerlab.model.StickerPack
import kotlinx.coroutines.launch
import java.io.File

class PacksViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The cast throws if the Application is not a StickerLabApp.
     */
    private val repository: StickerRepository = (application as StickerLabApp).repository

    val allPacks: LiveData<List<StickerPack>> = repository.allPacks
    val allStickers: LiveData<List<Sticker>> = repository.allStickers
    val unassignedStickers: LiveData<List<Sticker>> = repository.unassignedStickers

    /**
     * Null means no pack is selected; refreshSelectedPack, assignStickerToPack and exportPackAsZip
     * all return early on null.
     */
    private val _selectedPackId = MutableLiveData<Long?>(null)
    val selectedPackId: LiveData<Long?> = _selectedPackId

    private val _selectedPackStickers = MutableLiveData<List<Sticker>>(emptyList())
    val selectedPackStickers: LiveData<List<Sticker>> = _selectedPackStickers

    /**
     * Unlike the id, this starts with no value at all, so observers receive nothing until a pack
     * is loaded or a selected pack is deleted.
     */
    private val _selectedPack = MutableLiveData<StickerPack?>()
    val selectedPack: LiveData<StickerPack?> = _selectedPack

    /**
     * The last result stays here until clearCreateEvent, and LiveData hands it to any observer
     * that subscribes later.
     */
    private val _createEvent = MutableLiveData<CreatePackResult?>()
    val createEvent: LiveData<CreatePackResult?> = _createEvent

    private val _deleteEvent = MutableLiveData<Boolean?>()
    val deleteEvent: LiveData<Boolean?> = _deleteEvent

    private val _exportEvent = MutableLiveData<ExportResult?>()
    val exportEvent: LiveData<ExportResult?> = _exportEvent

    private val _toastEvent = MutableLiveData<String?>()
    val toastEvent: LiveData<String?> = _toastEvent

    // ---------- High-level one-shot actions ----------

    fun createPack(name: String) {
        viewModelScope.launch {
            try {
                val packId = repository.createPack(name)
                _createEvent.value = CreatePackResult.Success(packId, name)
            } catch (e: Exception) {
                _createEvent.value = CreatePackResult.Error(e.message ?: "Failed to create pack")
            }
        }
    }

    /**
     * Success is posted before the selection is cleared. If the deleted pack was selected, the id,
     * record and sticker list are all reset together. On an exception only false is posted and the
     * selection is kept.
     */
    fun deletePack(pack: StickerPack) {
        viewModelScope.launch {
            try {
                repository.deletePack(pack)
                _deleteEvent.value = true
                // If this was the selected pack, deselect
                if (_selectedPackId.value == pack.id) {
                    _selectedPackId.value = null
                    _selectedPack.value = null
                    _selectedPackStickers.value = emptyList()
                }
            } catch (e: Exception) {
                _deleteEvent.value = false
            }
        }
    }

    fun selectPack(packId: Long) {
        // The id is set synchronously so refreshSelectedPack and assignStickerToPack see the new
        // selection at once, while the pack and its stickers arrive after the lookups finish. A
        // lookup that finishes after another pack was selected is dropped.
        _selectedPackId.value = packId
        viewModelScope.launch {
            val pack = repository.getPackById(packId)
            val stickers = repository.getStickersForPackList(packId)
            if (_selectedPackId.value != packId) return@launch
            _selectedPack.value = pack
            _selectedPackStickers.value = stickers
        }
    }

    // ---------- Sticker operations ----------

    fun refreshSelectedPack() {
        // Reads the selection when called, so a refresh started after a sticker change reloads
        // whichever pack is selected then, and does nothing if none is; a reload that finishes
        // after another pack was selected is dropped.
        val packId = _selectedPackId.value ?: return
        viewModelScope.launch {
            val pack = repository.getPackById(packId)
            val stickers = repository.getStickersForPackList(packId)
            if (_selectedPackId.value != packId) return@launch
            _selectedPack.value = pack
            _selectedPackStickers.value = stickers
        }
    }

    /**
     * The count is read before assigning: with 29 stickers the sticker is added, making 30; with
     * 30 a toast is posted and nothing changes.
     */
    fun assignStickerToPack(stickerId: Long) {
        val packId = _selectedPackId.value ?: return
        viewModelScope.launch {
            val count = repository.getStickerCountForPack(packId)
            if (count >= 30) {
                _toastEvent.value = "Pack is full (max 30 stickers)"
                return@launch
            }
            repository.assignStickerToPack(stickerId, packId)
            // refreshSelectedPack reads the selection again here, so it reloads whichever pack is
            // selected by now.
            refreshSelectedPack()
        }
    }

    /**
     * This does not check the selection. It removes the sticker from its pack, then refreshes the
     * selected pack if there is one.
     */
    fun removeStickerFromPack(stickerId: Long) {
        viewModelScope.launch {
            repository.removeStickerFromPack(stickerId)
            refreshSelectedPack()
        }
    }

    // ---------- Export ----------

    fun exportPackAsZip() {
        val packId = _selectedPackId.value ?: return
        viewModelScope.launch {
            try {
                val count = repository.getStickerCountForPack(packId)
                // With 2 stickers an Error is posted and the repository export is never called;
                // with 3 the zip is built. An exception from the count or the export becomes an
                // Error with its message, or a default text.
                if (count < 3) {
                    _exportEvent.value = ExportResult.Error("Pack needs at least 3 stickers to export")
                    return@launch
                }

                val zipFile = repository.exportPackAsZip(packId)
                _exportEvent.value = ExportResult.Success(zipFile)
            } catch (e: Exception) {
                _exportEvent.value = ExportResult.Error(e.message ?: "Export failed")
            }
        }
    }

    // ---------- Helpers ----------

    suspend fun getStickerCount(packId: Long): Int {
        // This works for any pack id, not only the selected one, and must be called from a
        // coroutine.
        return repository.getStickerCountForPack(packId)
    }

    fun getStickerThumbnailPath(sticker: Sticker): String {
        // When the sticker has no thumbnail, this falls back to the full image file.
        return sticker.thumbnailPath ?: sticker.filePath
    }

    // ---------- Event resets ----------

    fun clearCreateEvent() { _createEvent.value = null }
    fun clearDeleteEvent() { _deleteEvent.value = null }
    fun clearExportEvent() { _exportEvent.value = null }
    fun clearToastEvent() { _toastEvent.value = null }

    // ---------- Result types ----------

    sealed class CreatePackResult {
        /**
         * Carries the id returned by the repository together with the name as passed in.
         */
        data class Success(val id: Long, val name: String) : CreatePackResult()
        data class Error(val message: String) : CreatePackResult()
    }

    sealed class ExportResult {
        /**
         * Holds the zip file produced by the repository export.
         */
        data class Success(val file: File) : ExportResult()
        data class Error(val message: String) : ExportResult()
    }
}
