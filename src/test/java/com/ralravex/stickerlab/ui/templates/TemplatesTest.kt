/*
 * Robolectric tests that drive the templates screen through AppDriver and check the grid rows
 * against Template.ALL, the category chip filter, what tapping a free or a premium template does,
 * and the rules of the Template lists. Grid checks first pass the expected list and the shown()
 * reader to app.await, then read single rows with app.item. The click tests first put an undo
 * entry into the activity's EditorViewModel, so canUndo afterwards tells whether the tap reset the
 * editor. AppDriver.reset() runs after every test.
 */
package com.ralravex.stickerlab.ui.templates

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.ralravex.stickerlab.AppDriver
import com.ralravex.stickerlab.R
import com.ralravex.stickerlab.model.Template
import com.ralravex.stickerlab.ui.editor.EditorFragment
import com.ralravex.stickerlab.ui.editor.EditorViewModel
import com.ralravex.stickerlab.ui.store.StoreFragment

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
class TemplatesTest {

    private val app = AppDriver()
    /**
     * Order matters: after chip_all, the chip test pairs the six other chips by index with
     * Template.Category.entries, so chip_meme_reaction must stand for the first entry,
     * chip_emoji_base for the second, and so on.
     */
    private val chips = listOf(
        R.id.chip_all, R.id.chip_meme_reaction, R.id.chip_emoji_base, R.id.chip_text_bubble,
        R.id.chip_kawaii, R.id.chip_holiday, R.id.chip_gaming
    )

    @After
    fun tearDown() = AppDriver.reset()

    /**
     * Reads the list the templates RecyclerView's adapter currently holds; the cast fails if any
     * other adapter type is set.
     */
    private fun shown(): List<Template> =
        (app.view<RecyclerView>(R.id.templates_recycler).adapter as TemplateAdapter).currentList

    /**
     * Scoped to app.activity, so each call within one test gives the same EditorViewModel
     * instance.
     */
    private fun editor() = ViewModelProvider(app.activity).get(EditorViewModel::class.java)

    @Test
    fun gridShowsEveryTemplateWithPremiumLocked() {
        app.await(Template.ALL) { shown() }
        // Position 0 is a free template and 14 a premium one, as the click tests below expect, so
        // the loop checks both lock states.
        for (position in listOf(0, 14)) {
            val template = Template.ALL[position]
            val item = app.item(R.id.templates_recycler, position)
            assertEquals(template.name, item.findViewById<TextView>(R.id.template_name).text.toString())
            assertEquals(template.category.displayName, item.findViewById<TextView>(R.id.template_category).text.toString())
            val preview = item.findViewById<ImageView>(R.id.template_preview).drawable
            assertEquals(template.previewResId, shadowOf(preview).createdFromResId)
            val lock = item.findViewById<ImageView>(R.id.template_lock)
            assertEquals(if (template.isPremium) View.VISIBLE else View.GONE, lock.visibility)
            // Premium rows show the lock and are dimmed to 0.7 alpha; free rows keep full alpha,
            // with the lock GONE rather than INVISIBLE.
            assertEquals(if (template.isPremium) 0.7f else 1f, item.alpha)
        }
    }

    @Test
    fun eachChipShowsItsCategoryAndStaysTheOnlyOneChecked() {
        assertEquals(listOf(R.id.chip_all), chips.filter { app.view<Chip>(it).isChecked })
        val categories = Template.Category.entries
        // drop(1) skips chip_all, so index 0 is chip_meme_reaction and pairs with categories[0];
        // after each click exactly that one chip must be checked, so a chip left checked from the
        // previous click fails the test.
        chips.drop(1).forEachIndexed { index, chip ->
            app.click(chip)
            app.await(Template.ALL.filter { it.category == categories[index] }) { shown() }
            assertEquals(listOf(chip), chips.filter { app.view<Chip>(it).isChecked })
        }
        app.click(R.id.chip_all)
        app.await(Template.ALL) { shown() }
        assertEquals(listOf(R.id.chip_all), chips.filter { app.view<Chip>(it).isChecked })
    }

    @Test
    fun freeTemplateResetsTheEditorAndOpensIt() {
        // A 4x4 bitmap is enough to give the editor one undo entry.
        editor().pushUndoState(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        app.item(R.id.templates_recycler, 0).performClick()
        app.idle()
        assertEquals("Thumbs Up loaded into the editor", ShadowToast.getTextOfLatestToast())
        assertTrue(app.screen() is EditorFragment)
        assertEquals(R.id.nav_editor, app.view<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        // Loading the free template cleared the undo entry pushed above.
        assertFalse(editor().canUndo.value!!)
    }

    @Test
    fun premiumTemplateOpensTheStoreAndLeavesTheEditor() {
        editor().pushUndoState(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        app.item(R.id.templates_recycler, 14).performClick()
        app.idle()
        assertEquals("Kawaii Cat is premium: unlock it in the store", ShadowToast.getTextOfLatestToast())
        assertTrue(app.screen() is StoreFragment)
        assertEquals(R.id.nav_store, app.view<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        // The undo entry survives, so a premium tap left the editor untouched.
        assertTrue(editor().canUndo.value!!)
    }

    @Test
    fun templateRules() {
        // Ordinal 3 maps to KAWAII, while out-of-range ordinals such as 9 and -1 fall back to
        // MEME_REACTION rather than throwing.
        assertEquals(Template.Category.KAWAII, Template.Category.fromOrdinal(3))
        assertEquals(Template.Category.MEME_REACTION, Template.Category.fromOrdinal(9))
        assertEquals(Template.Category.MEME_REACTION, Template.Category.fromOrdinal(-1))
        // ALL is BUILT_IN followed by PREMIUM in that order, 23 in all, with no premium template
        // among the built-ins.
        assertEquals(Template.BUILT_IN + Template.PREMIUM, Template.ALL)
        assertEquals(23, Template.ALL.size)
        assertTrue(Template.BUILT_IN.none { it.isPremium })
        assertTrue(Template.PREMIUM.all { it.isPremium })
    }
}
