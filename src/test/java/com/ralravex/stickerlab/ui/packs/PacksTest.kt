/*
 * Tests the packs screen: list rows, the detail panel, the add-sticker dialog, removal, deletion
 * and ZIP export. Data is seeded through the repository with the pack and sticker helpers before
 * the screen opens. The test then clicks rows and buttons and waits with await or waitFor until
 * the RecyclerViews, the detail container and the toasts reflect the change. Repository reads
 * afterwards confirm the change reached the database. viewModel() fetches the activity-scoped
 * PacksViewModel to watch unassigned stickers or to call the export directly.
 */
package com.ralravex.stickerlab.ui.packs

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.ralravex.stickerlab.AppDriver
import com.ralravex.stickerlab.R
import com.ralravex.stickerlab.StickerLabApp

import java.io.File
import java.util.zip.ZipFile

import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PacksTest {

    private val app = AppDriver()
    private val repository = (app.activity.application as StickerLabApp).repository

    @After
    fun tearDown() = AppDriver.reset()

    /**
     * packId 0 saves the sticker outside any pack.
     */
    private fun sticker(name: String, packId: Long = 0): Long = runBlocking {
        repository.saveSticker(name, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888), packId = packId)
    }

    /**
     * Creates the pack and fills it with stickers named "<name> 0", "<name> 1" and so on, then
     * returns the pack id.
     */
    private fun pack(name: String, stickers: Int = 0): Long {
        val id = runBlocking { repository.createPack(name) }
        repeat(stickers) { sticker("$name $it", id) }
        return id
    }

    private fun openPacks() {
        app.open(R.id.nav_packs)
        // Waits until the list has at least one row, so positions can be clicked.
        app.waitFor { app.view<RecyclerView>(R.id.packs_recycler).adapter!!.itemCount > 0 }
    }

    private fun text(id: Int) = app.view<TextView>(id).text.toString()
    private fun rowText(position: Int, id: Int) =
        app.item(R.id.packs_recycler, position).findViewById<TextView>(id).text.toString()
    private fun gridCount() = app.view<RecyclerView>(R.id.pack_stickers_recycler).adapter!!.itemCount

    private fun select(position: Int) {
        app.item(R.id.packs_recycler, position).performClick()
        // Selecting a row shows the detail container; the wait ends once it is visible.
        app.waitFor { app.view<View>(R.id.pack_detail_container).isShown }
    }

    private fun createInDialog(name: String) {
        app.click(R.id.btn_create_pack)
        app.dialogInput().setText(name)
        app.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.idle()
    }

    private fun chooseInAddDialog(position: Int) {
        app.click(R.id.btn_add_sticker)
        val list = app.dialog().listView
        // performItemClick needs a row view, which is built from the list's own adapter for the
        // chosen position.
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
        app.idle()
    }

    @Test
    fun createdPackIsListedAndSelectedAndBlankNamesCreateNothing() {
        app.open(R.id.nav_packs)
        // With no packs the list is hidden and the empty state shows, and a whitespace-only name
        // creates no pack.
        app.await(false) { app.view<View>(R.id.packs_recycler).isShown }
        assertTrue(app.view<View>(R.id.empty_state).isShown)
        createInDialog("   ")
        assertEquals(0, runBlocking { repository.getPackCount() })

        createInDialog("Cats")
        app.waitFor { ShadowToast.getTextOfLatestToast() == "Pack created" }
        // The detail name is read only once the container is shown, otherwise "", so await keeps
        // checking. A new pack is selected automatically and carries the default author
        // "StickerLab".
        app.await("Cats") { if (app.view<View>(R.id.pack_detail_container).isShown) text(R.id.pack_detail_name) else "" }
        assertEquals("StickerLab", text(R.id.pack_detail_author))
        app.await(false) { app.view<View>(R.id.empty_state).isShown }
        assertEquals("Cats", rowText(0, R.id.pack_name))
    }

    @Test
    fun rowsShowTheStickerCountAndATapSelectsThePack() {
        pack("Cats", stickers = 2)
        pack("Dogs")
        openPacks()
        // Row info shows the sticker count against the limit of 30, here "2 / 30".
        app.await("2 / 30") { rowText(0, R.id.pack_info) }
        assertEquals("Dogs", rowText(1, R.id.pack_name))
        app.await("0 / 30") { rowText(1, R.id.pack_info) }
        select(1)
        app.await("Dogs") { text(R.id.pack_detail_name) }
    }

    @Test
    fun addStickerDialogPutsAnUnassignedStickerInThePack() {
        pack("Cats", stickers = 1)
        openPacks()
        select(0)
        app.click(R.id.btn_add_sticker)
        // With no sticker outside a pack, the add button only shows a toast.
        assertEquals("No stickers left outside a pack", ShadowToast.getTextOfLatestToast())

        val loose = sticker("Loose")
        // Waiting for the view model's list makes sure the dialog offers the new loose sticker at
        // position 0.
        app.waitFor { viewModel().unassignedStickers.value?.size == 1 }
        chooseInAddDialog(0)
        app.await("2 / 30") { text(R.id.pack_sticker_count) }
        app.await(2) { gridCount() }
        val item = app.item(R.id.pack_stickers_recycler, 1)
        assertEquals("Loose", item.findViewById<TextView>(R.id.sticker_name).text.toString())
        // The only pack in the reset database has id 1, so the added sticker now carries packId 1.
        assertEquals(1L, runBlocking { repository.getStickerById(loose) }!!.packId)
        app.await("2 / 30") { rowText(0, R.id.pack_info) }
    }

    @Test
    fun fullPackRefusesAnotherSticker() {
        // The pack already holds 30 stickers, the limit. Choosing another shows the full-pack
        // toast, and neither the count nor the loose sticker's packId changes.
        val packId = pack("Full", stickers = 30)
        val loose = sticker("Loose")
        openPacks()
        select(0)
        app.waitFor { viewModel().unassignedStickers.value?.size == 1 }
        chooseInAddDialog(0)
        app.waitFor { ShadowToast.getTextOfLatestToast() == "Pack is full (max 30 stickers)" }
        assertEquals(30, runBlocking { repository.getStickerCountForPack(packId) })
        assertEquals(0L, runBlocking { repository.getStickerById(loose) }!!.packId)
    }

    @Test
    fun removeButtonTakesTheStickerOutOfThePack() {
        pack("Cats", stickers = 1)
        openPacks()
        select(0)
        app.await(1) { gridCount() }
        // The remove button on the grid item unassigns sticker 1, the pack's only sticker.
        app.item(R.id.pack_stickers_recycler, 0).findViewById<View>(R.id.btn_sticker_remove).performClick()
        app.await("0 / 30") { text(R.id.pack_sticker_count) }
        assertEquals(0L, runBlocking { repository.getStickerById(1) }!!.packId)
    }

    @Test
    fun deletingAfterConfirmationUnassignsTheStickersAndClosesTheDetail() {
        pack("Cats", stickers = 2)
        openPacks()
        select(0)
        // Deletion needs the row's delete button and then confirmation. Afterwards both stickers
        // have packId 0, the detail panel closes and the empty state shows.
        app.item(R.id.packs_recycler, 0).findViewById<View>(R.id.btn_pack_delete).performClick()
        app.idle()
        app.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.waitFor { ShadowToast.getTextOfLatestToast() == "Pack deleted" }
        app.waitFor { app.view<View>(R.id.empty_state).isShown }
        assertFalse(app.view<View>(R.id.pack_detail_container).isShown)
        assertEquals(0, runBlocking { repository.getPackCount() })
        assertEquals(listOf(0L, 0L), listOf(1L, 2L).map { runBlocking { repository.getStickerById(it) }!!.packId })
    }

    @Test
    fun exportNeedsThreeStickersThenSharesAZipOfTheirPngs() {
        pack("Two", stickers = 2)
        pack("My Cats", stickers = 3)
        openPacks()
        select(0)
        app.await(2) { gridCount() }
        // With 2 stickers both export and WhatsApp buttons are disabled, and export is dimmed to
        // 0.4. Calling export directly only shows the at-least-3 toast.
        assertFalse(app.view<View>(R.id.btn_export_zip).isEnabled)
        assertEquals(0.4f, app.view<View>(R.id.btn_export_zip).alpha)
        assertFalse(app.view<View>(R.id.btn_share_whatsapp).isEnabled)
        viewModel().exportPackAsZip()
        app.waitFor { ShadowToast.getTextOfLatestToast() == "Pack needs at least 3 stickers to export" }

        // The pack "My Cats" has 3 stickers and id 2. Its export is shared as application/zip
        // through the fileprovider, and the zip lists the sticker file names in the order
        // getStickersForPackList returns them.
        select(1)
        app.await(3) { gridCount() }
        assertTrue(app.view<View>(R.id.btn_export_zip).isEnabled)
        assertEquals(1f, app.view<View>(R.id.btn_export_zip).alpha)
        app.click(R.id.btn_export_zip)
        app.waitFor { shadowOf(app.activity).peekNextStartedActivity() != null }
        val send = shadowOf(app.activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/zip", send.type)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.ralravex.stickerlab.fileprovider", uri.authority)
        val files = runBlocking { repository.getStickersForPackList(2) }.map { File(it.filePath).name }
        ZipFile(File(app.activity.cacheDir, "exports/" + uri.lastPathSegment)).use { zip ->
            assertEquals(files, zip.entries().toList().map { it.name })
        }
    }

    @Test
    fun whatsappButtonShowsItsInfoFromThreeStickers() {
        pack("Cats", stickers = 3)
        openPacks()
        select(0)
        // With 3 stickers the WhatsApp button is enabled but only shows a toast.
        app.await(true) { app.view<View>(R.id.btn_share_whatsapp).isEnabled }
        app.click(R.id.btn_share_whatsapp)
        assertEquals(
            "Export the pack as a ZIP and import it in a WhatsApp sticker app.",
            ShadowToast.getTextOfLatestToast()
        )
    }

    private fun viewModel() = ViewModelProvider(app.activity).get(PacksViewModel::class.java)
}
