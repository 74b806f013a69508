/*
 * Lets callers save, look up, delete and group stickers into packs, and export them, by combining
 * two database DAOs with a PNG exporter. The suspend methods run DAO and file work on
 * Dispatchers.IO. The LiveData properties are taken from the DAOs once, when the repository is
 * built. Saving writes the full image and a thumbnail to disk before the row is inserted, because
 * the row stores both file paths.
 */
package com.ralravex.stickerlab.data

import android.content.Context
import android.graphics.Bitmap

import androidx.lifecycle.LiveData

import com.ralravex.stickerlab.model.Sticker
import com.ralravex.stickerlab.model.StickerPack
import com.ralravex.stickerlab.util.PngExporter

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository mediating between DAOs and the rest of the app.
 */
class StickerRepository(private val context: Context) {

    private val stickerDao = AppDatabase.getInstance(context).stickerDao()
    private val packDao = AppDatabase.getInstance(context).stickerPackDao()
    private val exporter = PngExporter(context)

    // ── Sticker operations ─────────────────────────────────────

    val allStickers: LiveData<List<Sticker>> = stickerDao.getAllStickers()

    /**
     * existingId is passed as the row id and packId as the sticker's pack. The result is whatever
     * insertSticker returns.
     */
    suspend fun saveSticker(
        name: String,
        bitmap: Bitmap,
        existingId: Long = 0,
        packId: Long = 0,
    ): Long = withContext(Dispatchers.IO) {
        // Save PNG file
        val file = exporter.saveBitmapToPng(bitmap, name)

        // Generate thumbnail
        val thumbPath = saveThumbnail(bitmap, name)

        // Width and height come from the original bitmap, not the 96-pixel thumbnail.
        val sticker = Sticker(
            id = existingId,
            name = name,
            filePath = file.absolutePath,
            thumbnailPath = thumbPath,
            packId = packId,
            width = bitmap.width,
            height = bitmap.height,
        )

        stickerDao.insertSticker(sticker)
    }

    suspend fun getStickerById(id: Long): Sticker? = withContext(Dispatchers.IO) {
        stickerDao.getStickerById(id)
    }

    /**
     * The files are removed before the row. The Boolean results of File.delete are ignored, so the
     * row is deleted even if a file could not be removed.
     */
    suspend fun deleteSticker(sticker: Sticker) = withContext(Dispatchers.IO) {
        File(sticker.filePath).delete()
        // thumbnailPath is nullable, so the delete is skipped when no thumbnail was stored.
        sticker.thumbnailPath?.let { File(it).delete() }
        stickerDao.deleteSticker(sticker)
    }

    fun getStickersForPack(packId: Long): LiveData<List<Sticker>> =
        stickerDao.getStickersForPack(packId)

    suspend fun getStickersForPackList(packId: Long): List<Sticker> =
        withContext(Dispatchers.IO) { stickerDao.getStickersForPackList(packId) }

    suspend fun assignStickerToPack(stickerId: Long, packId: Long) =
        withContext(Dispatchers.IO) { stickerDao.assignToPack(stickerId, packId) }

    suspend fun removeStickerFromPack(stickerId: Long) =
        withContext(Dispatchers.IO) { stickerDao.removeFromPack(stickerId) }

    val unassignedStickers: LiveData<List<Sticker>> = stickerDao.getUnassignedStickers()

    // ── Pack operations ────────────────────────────────────────

    val allPacks: LiveData<List<StickerPack>> = packDao.getAllPacks()

    suspend fun createPack(name: String, author: String = "StickerLab"): Long =
        withContext(Dispatchers.IO) {
            packDao.insertPack(StickerPack(name = name, author = author))
        }

    suspend fun getPackById(id: Long): StickerPack? =
        withContext(Dispatchers.IO) { packDao.getPackById(id) }

    /**
     * copy stamps updatedAt with the current time on a new object and leaves the caller's pack
     * unchanged.
     */
    suspend fun updatePack(pack: StickerPack) =
        withContext(Dispatchers.IO) { packDao.updatePack(pack.copy(updatedAt = System.currentTimeMillis())) }

    /**
     * Each sticker in the pack is unassigned one at a time before the pack row goes. Otherwise the
     * stickers would still point at the removed pack's id.
     */
    suspend fun deletePack(pack: StickerPack) = withContext(Dispatchers.IO) {
        // Unassign stickers first
        stickerDao.getStickersForPackList(pack.id).forEach { sticker ->
            stickerDao.removeFromPack(sticker.id)
        }
        packDao.deletePack(pack)
    }

    suspend fun getStickerCountForPack(packId: Long): Int =
        withContext(Dispatchers.IO) { stickerDao.getStickerCountForPack(packId) }

    // ── Export ─────────────────────────────────────────────────

    suspend fun exportPackAsZip(packId: Long): File = withContext(Dispatchers.IO) {
        // A missing pack throws IllegalArgumentException instead of exporting an empty archive.
        val pack = packDao.getPackById(packId)
            ?: throw IllegalArgumentException("Pack not found: $packId")
        val stickers = stickerDao.getStickersForPackList(packId)
        // Paths are turned into File objects without checking that the files still exist.
        val files = stickers.map { File(it.filePath) }
        exporter.exportPackAsZip(pack.name, files)
    }

    suspend fun getShareBitmap(sticker: Sticker): Bitmap = withContext(Dispatchers.IO) {
        exporter.loadBitmapFromFile(File(sticker.filePath))
    }

    // ── Helpers ─────────────────────────────────────────────────

    private fun saveThumbnail(bitmap: Bitmap, name: String): String {
        val thumbDir = File(context.filesDir, "thumbnails")
        if (!thumbDir.exists()) thumbDir.mkdirs()

        val thumbSize = 96
        // Every thumbnail is forced to 96×96 whatever its aspect ratio, so a 512×256 image is
        // stretched to a square.
        val scaled = Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true)
        // Spaces become underscores and a millisecond timestamp is added. For example, "My Cat"
        // becomes "My_Cat_<millis>.png", so saving the same name twice gives two thumbnail files.
        val file = File(thumbDir, "${name.replace(' ', '_')}_${System.currentTimeMillis()}.png")

        file.outputStream().use { out ->
            scaled.compress(Bitmap.CompressFormat.PNG, 100, out)
        }

        // createScaledBitmap can return the source bitmap itself, so only a new copy is recycled
        // and the caller's bitmap stays usable.
        if (scaled != bitmap) scaled.recycle()
        return file.absolutePath
    }

    suspend fun getTotalStickerCount(): Int = withContext(Dispatchers.IO) { stickerDao.getTotalStickerCount() }
    suspend fun getPackCount(): Int = withContext(Dispatchers.IO) { packDao.getPackCount() }
}
