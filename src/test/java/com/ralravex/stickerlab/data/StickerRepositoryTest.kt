/*
 * Checks StickerRepository against its real database and file storage under Robolectric, using the
 * repository instance held by the running StickerLabApp. Each test chains suspend calls inside
 * runBlocking and reads LiveData results through the current extension, which attaches an observer
 * before reading the value. AppDriver.reset runs after every test, so ids and counts in each test
 * start from an empty store.
 */
package com.ralravex.stickerlab.data

import android.graphics.Bitmap
import android.graphics.Color

import androidx.lifecycle.LiveData

import com.ralravex.stickerlab.AppDriver
import com.ralravex.stickerlab.StickerLabApp

import java.io.File
import java.util.zip.ZipFile

import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StickerRepositoryTest {

    private val app = AppDriver()
    /**
     * The repository comes from the driver activity's application, so it is the same object the
     * screens use.
     */
    private val repository = (app.activity.application as StickerLabApp).repository
    private val red = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

    @After
    fun tearDown() = AppDriver.reset()

    /**
     * A LiveData only delivers once it has an active observer, so the empty forever-observer is
     * attached first and app.idle() runs before value is read.
     */
    private fun <T> LiveData<T>.current(): T? {
        observeForever { }
        app.idle()
        return value
    }

    /**
     * Gives app.await the expected value and a reader that calls data.current() for the
     * comparison.
     */
    private fun <T> await(expected: T, data: LiveData<T>) = app.await(expected) { data.current() }

    @Test
    fun everyCallWorksAgainstTheDatabase() = runBlocking {
        val id = repository.saveSticker("Star", red)
        val sticker = repository.getStickerById(id)!!
        assertEquals(32, sticker.width)
        assertTrue(File(sticker.filePath).exists())
        assertTrue(repository.getShareBitmap(sticker).sameAs(red))
        // A sticker saved without a pack shows up both in the full list and in the unassigned
        // list.
        await(listOf(sticker), repository.allStickers)
        await(listOf(sticker), repository.unassignedStickers)

        val packId = repository.createPack("Space")
        val pack = repository.getPackById(packId)!!
        assertEquals("StickerLab", pack.author)
        await(listOf(pack), repository.allPacks)
        repository.assignStickerToPack(id, packId)
        // After assignment the stored row differs from the saved one only in packId, so
        // copy(packId = packId) is the expected item, and the unassigned list becomes empty.
        await(listOf(sticker.copy(packId = packId)), repository.getStickersForPack(packId))
        await(emptyList(), repository.unassignedStickers)
        assertEquals(listOf(id), repository.getStickersForPackList(packId).map { it.id })
        assertEquals(1, repository.getStickerCountForPack(packId))
        // The exported zip has one entry per sticker, named after the sticker's PNG file name,
        // which is a single entry here.
        ZipFile(repository.exportPackAsZip(packId)).use { zip ->
            assertEquals(listOf(File(sticker.filePath).name), zip.entries().toList().map { it.name })
        }
        assertEquals(1, repository.getTotalStickerCount())
        assertEquals(1, repository.getPackCount())

        // Removing the sticker from the pack keeps its row. Deleting it then removes the row, the
        // image file and the thumbnail file.
        repository.removeStickerFromPack(id)
        assertEquals(0, repository.getStickerCountForPack(packId))
        repository.deleteSticker(sticker)
        assertNull(repository.getStickerById(id))
        assertFalse(File(sticker.filePath).exists())
        assertFalse(File(sticker.thumbnailPath!!).exists())
        assertEquals(0, repository.getTotalStickerCount())
    }

    @Test
    fun packUpdatesAreStampedAndDeletingUnassignsStickersFirst() = runBlocking {
        val packId = repository.createPack("Space", "Ana")
        val stickerIds = listOf(repository.saveSticker("A", red, packId = packId), repository.saveSticker("B", red, packId = packId))
        val before = System.currentTimeMillis()
        // updatedAt is set to 0 in the copy, so the check below shows the repository writes its
        // own timestamp. before is read first, so any stamp taken during the call is at least that
        // value.
        repository.updatePack(repository.getPackById(packId)!!.copy(name = "Moon", updatedAt = 0))
        val updated = repository.getPackById(packId)!!
        assertEquals("Moon", updated.name)
        assertEquals("Ana", updated.author)
        assertTrue(updated.updatedAt >= before)

        // Deleting the pack keeps both stickers and resets their packId to 0, the value that
        // stickers outside any pack carry.
        repository.deletePack(updated)
        assertNull(repository.getPackById(packId))
        assertEquals(listOf(0L, 0L), stickerIds.map { repository.getStickerById(it)!!.packId })
    }

    @Test(expected = IllegalArgumentException::class)
    fun exportingAnUnknownPackThrows() {
        // The database is empty after reset, so there is no pack 42 and the export must throw
        // IllegalArgumentException. runBlocking is placed inside the body because the test
        // function itself does not return the coroutine result.
        runBlocking { repository.exportPackAsZip(42) }
    }
}
