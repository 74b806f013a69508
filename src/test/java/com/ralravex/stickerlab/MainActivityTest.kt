/*
 * Robolectric test of the bottom navigation. It launches the app through AppDriver, checks that
 * the templates screen comes first, then opens each of the four tabs in turn, confirms the
 * expected fragment is shown with one of its own views visible, and saves a rendered image of the
 * window for each tab.
 */
package com.ralravex.stickerlab

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

import com.ralravex.stickerlab.ui.editor.EditorFragment
import com.ralravex.stickerlab.ui.packs.PacksFragment
import com.ralravex.stickerlab.ui.store.StoreFragment
import com.ralravex.stickerlab.ui.templates.TemplatesFragment

import java.io.File

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() = AppDriver.reset()

    /** Each tab shows its own screen; a PNG of each lands in target/screens. */
    @Test
    fun bottomNavigationSwitchesTheFourScreens() {
        val app = AppDriver()
        val screens = listOf(
            Triple(R.id.nav_templates, TemplatesFragment::class.java, R.id.templates_recycler),
            Triple(R.id.nav_editor, EditorFragment::class.java, R.id.sticker_canvas),
            Triple(R.id.nav_packs, PacksFragment::class.java, R.id.btn_create_pack),
            Triple(R.id.nav_store, StoreFragment::class.java, R.id.store_recycler)
        )
        assertTrue(app.screen() is TemplatesFragment)
        for ((tab, fragment, ownView) in screens) {
            assertEquals(fragment, app.open(tab).javaClass)
            assertTrue(app.view<View>(ownView).isShown)
            // Each file takes the tab's resource entry name, so nav_store is written as
            // target/screens/nav_store.png.
            println("screen: " + writePng(app, app.activity.resources.getResourceEntryName(tab)))
        }
    }

    private fun writePng(app: AppDriver, name: String): String {
        val root = app.activity.window.decorView
        // Sized to the decor view as laid out by the activity setup, and drawn from it as it
        // stands after the tab switch.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the directory the test runs in; mkdirs creates target/screens on
        // first use.
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }
}
