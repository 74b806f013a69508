/*
 * Drives the sticker editor end to end. Each test opens the editor destination, sends synthetic
 * touches to StickerCanvasView, clicks its buttons and then checks pixels of the canvas bitmap or
 * values on EditorViewModel. touch maps 512-pixel canvas coordinates to view pixels, drag builds a
 * down, move and up sequence from those calls, and answer fills and confirms the dialog that a
 * button opened. Photo import, saving and sharing are checked through Robolectric shadows of the
 * content resolver, activity results, started activities and toasts. waitFor is used where results
 * appear only after later work.
 */
package com.ralravex.stickerlab.ui.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider

import com.ralravex.stickerlab.AppDriver
import com.ralravex.stickerlab.R
import com.ralravex.stickerlab.StickerLabApp
import com.ralravex.stickerlab.util.ColorUtils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

import kotlin.math.min

import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EditorTest {

    private val app = AppDriver().apply { open(R.id.nav_editor) }
    private val canvas = app.view<StickerCanvasView>(R.id.sticker_canvas)
    /**
     * Changes made on screen show up in this activity-scoped EditorViewModel, so the tests read
     * colour, width and history from the instance the editor uses.
     */
    private val viewModel = ViewModelProvider(app.activity).get(EditorViewModel::class.java)
    /**
     * This is the colour strokes take before any colour is chosen; the hex dialog shows it as
     * #84CC16.
     */
    private val lime = 0xFF84CC16.toInt()

    @After
    fun tearDown() = AppDriver.reset()

    /** Sends a touch at 512-pixel canvas coordinates, mapped to view pixels as the view draws them. */
    private fun touch(action: Int, x: Float, y: Float) {
        // The 512 canvas is fitted to the smaller view side and centred. For example, a 1080 by
        // 1920 view gives scale 2.109, no horizontal offset and a vertical offset of (1920 - 1080)
        // / 2 = 420, so canvas point (100, 100) lands at view (210.9, 630.9).
        val scale = min(canvas.width, canvas.height) / 512f
        val viewX = (canvas.width - 512 * scale) / 2 + x * scale
        val viewY = (canvas.height - 512 * scale) / 2 + y * scale
        // The arguments are downTime, eventTime, action, x, y and metaState; app.idle() follows so
        // the view's reaction is complete before pixels are read.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, viewX, viewY, 0))
        app.idle()
    }

    private fun drag(x1: Float, y1: Float, x2: Float, y2: Float, moves: Int = 2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1)
        // Moves are spaced evenly: with moves = 2, a drag from x 100 to 400 passes 250 and 400
        // before the up event at 400.
        for (i in 1..moves) touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / moves, y1 + (y2 - y1) * i / moves)
        touch(MotionEvent.ACTION_UP, x2, y2)
    }

    private fun pixel(x: Int, y: Int) = canvas.bitmap.getPixel(x, y)

    /**
     * A null text leaves the input untouched, for confirm-only dialogs such as the clear prompt;
     * button selects which dialog button is clicked.
     */
    private fun answer(text: String?, button: Int = AlertDialog.BUTTON_POSITIVE) {
        text?.let { app.dialogInput().setText(it) }
        app.dialog().getButton(button).performClick()
        app.idle()
    }

    /**
     * Encodes a solid-colour bitmap as PNG bytes, so the import path decodes a real image file.
     */
    private fun photo(width: Int, height: Int, color: Int): ByteArray {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    private fun importPhoto(bytes: ByteArray) {
        val uri = Uri.parse("content://media/photos/1")
        // Registers the bytes for this uri, so the content resolver returns them when the editor
        // opens the picked photo.
        shadowOf(app.activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        app.click(R.id.btn_import_photo)
        // The import button must start an ACTION_GET_CONTENT request; answering it with RESULT_OK
        // and the uri as data hands the photo back to the editor.
        val request = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun pencilDrawsInTheCurrentColourAndEraserClears() {
        val slider = app.view<SeekBar>(R.id.stroke_slider)
        // Progress 2 gives a stroke width of 3, because the slider sets the width to progress plus
        // one.
        shadowOf(slider).onSeekBarChangeListener.onProgressChanged(slider, 2, true)
        // Width 3, moves 30 pixels apart: a quick thin stroke must still be one unbroken line.
        drag(100f, 100f, 400f, 100f, moves = 10)
        assertEquals(lime, pixel(250, 100))
        // Every pixel along the line is opaque, so the gaps between move events 30 canvas pixels
        // apart are filled in.
        assertTrue((100..400).all { Color.alpha(pixel(it, 100)) == 255 })
        // A point 40 pixels below a 3-pixel line lies outside the stroke and stays transparent.
        assertEquals(Color.TRANSPARENT, pixel(250, 140))
        app.click(R.id.btn_tool_eraser)
        drag(100f, 100f, 400f, 100f, moves = 10)
        assertTrue((100..400).all { pixel(it, 100) == Color.TRANSPARENT })
    }

    @Test
    fun rectangleAndCircleDrawOutlinesFromDragStartToEnd() {
        app.click(R.id.btn_tool_rect)
        drag(100f, 100f, 300f, 300f)
        // (100, 200) is on the left edge and (200, 300) on the bottom edge, while the centre (200,
        // 200) stays empty, so the rectangle is an outline and not a fill.
        assertEquals(lime, pixel(100, 200))
        assertEquals(lime, pixel(200, 300))
        assertEquals(Color.TRANSPARENT, pixel(200, 200))
        // The clear prompt is confirmed without text, so the circle is drawn on an empty canvas.
        app.click(R.id.btn_clear)
        answer(null)
        app.click(R.id.btn_tool_circle)
        drag(100f, 100f, 300f, 300f)
        // The circle fits the box from 100 to 300: (200, 100) is its top and (300, 200) its right
        // side. The box corner (105, 105) lies outside the circle, and the empty centre shows it
        // is not filled.
        assertEquals(lime, pixel(200, 100))
        assertEquals(lime, pixel(300, 200))
        assertEquals(Color.TRANSPARENT, pixel(105, 105))
        assertEquals(Color.TRANSPARENT, pixel(200, 200))
    }

    @Test
    fun textToolStampsTheDialogTextAndBlankStampsNothing() {
        app.click(R.id.btn_tool_text)
        // The text dialog starts empty; the second open shows "Hi", the last text entered.
        assertEquals("", app.dialogInput().text.toString())
        answer("Hi")
        touch(MotionEvent.ACTION_DOWN, 100f, 300f)
        touch(MotionEvent.ACTION_UP, 100f, 300f)
        val stamped = canvas.createSnapshot()
        // Looks for lime anywhere in a 100 by 50 area just above and to the right of the touch at
        // (100, 300).
        assertTrue((100 until 200).any { x -> (250 until 300).any { y -> stamped.getPixel(x, y) == lime } })

        app.click(R.id.btn_tool_text)
        assertEquals("Hi", app.dialogInput().text.toString())
        // Whitespace-only text counts as blank: a touch afterwards must leave the canvas equal to
        // the stamped image.
        answer("   ")
        touch(MotionEvent.ACTION_DOWN, 300f, 400f)
        assertTrue(stamped.sameAs(canvas.bitmap))
    }

    @Test
    fun swatchEyedropperAndHexDialogSetTheColour() {
        val preview = app.view<View>(R.id.current_color_preview)
        val palette = ColorUtils.stickerLabPalette()
        // Draws a lime line along y 100 for the eyedropper to sample below.
        drag(100f, 100f, 400f, 100f)

        app.item(R.id.palette_recycler, 3).performClick()
        app.idle()
        // Tapping swatch 3 updates the preview's background to that palette colour.
        assertEquals(palette[3], (preview.background as ColorDrawable).color)

        app.click(R.id.btn_tool_color_picker)
        // In colour-picker mode, touching the empty point (300, 400) keeps the swatch colour,
        // while touching the lime line at (250, 100) picks lime.
        touch(MotionEvent.ACTION_DOWN, 300f, 400f)
        assertEquals(palette[3], viewModel.currentColor.value)
        touch(MotionEvent.ACTION_DOWN, 250f, 100f)
        assertEquals(lime, (preview.background as ColorDrawable).color)

        // Tapping the preview opens a hex dialog filled with the current colour as # and six
        // uppercase digits. Input is accepted with or without the #, and input that does not parse
        // only shows "Invalid color" and keeps the colour.
        app.click(R.id.current_color_preview)
        assertEquals("#84CC16", app.dialogInput().text.toString())
        answer("#FF0000")
        assertEquals(Color.RED, (preview.background as ColorDrawable).color)
        app.click(R.id.current_color_preview)
        answer("84CC16")
        assertEquals(lime, viewModel.currentColor.value)
        app.click(R.id.current_color_preview)
        answer("zz")
        assertEquals("Invalid color", ShadowToast.getTextOfLatestToast())
        assertEquals(lime, viewModel.currentColor.value)
    }

    @Test
    fun sliderProgressSetsWidthPlusOne() {
        val slider = app.view<SeekBar>(R.id.stroke_slider)
        // Progress 31 gives width 32, so a line at y 200 reaches 16 pixels either side: y 214 is
        // inside the stroke and y 220 is outside.
        shadowOf(slider).onSeekBarChangeListener.onProgressChanged(slider, 31, true)
        app.idle()
        assertEquals(32f, viewModel.strokeWidth.value)
        drag(100f, 200f, 400f, 200f)
        assertEquals(lime, pixel(250, 214))
        assertEquals(Color.TRANSPARENT, pixel(250, 220))
    }

    @Test
    fun undoAndRedoFollowTheHistoryAndDimTheButtons() {
        val undo = app.view<ImageButton>(R.id.btn_undo)
        val redo = app.view<ImageButton>(R.id.btn_redo)
        assertFalse(undo.isEnabled)
        // A disabled history button is dimmed to alpha 0.3 and an enabled one is drawn at 1.
        assertEquals(0.3f, undo.alpha)
        drag(100f, 100f, 400f, 100f)
        assertTrue(undo.isEnabled)
        assertEquals(1f, undo.alpha)
        app.click(R.id.btn_undo)
        assertEquals(Color.TRANSPARENT, pixel(250, 100))
        assertFalse(undo.isEnabled)
        assertTrue(redo.isEnabled)
        app.click(R.id.btn_redo)
        assertEquals(lime, pixel(250, 100))
        assertFalse(redo.isEnabled)
        assertEquals(0.3f, redo.alpha)
    }

    @Test
    fun clearAfterConfirmationEmptiesTheCanvasAndUndoBringsItBack() {
        drag(100f, 100f, 400f, 100f)
        app.click(R.id.btn_clear)
        // The negative button cancels, so the stroke stays. The positive button clears, and the
        // clear can be undone.
        answer(null, AlertDialog.BUTTON_NEGATIVE)
        assertEquals(lime, pixel(250, 100))
        app.click(R.id.btn_clear)
        answer(null)
        assertEquals(Color.TRANSPARENT, pixel(250, 100))
        app.click(R.id.btn_undo)
        assertEquals(lime, pixel(250, 100))
    }

    @Test
    fun removeBackgroundClearsTheFlatBackgroundAndKeepsTheSubject() {
        // Assigning bitmap replaces the canvas content directly, here a white background with a
        // blue 100 by 100 square.
        canvas.bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            for (x in 200 until 300) for (y in 200 until 300) setPixel(x, y, Color.BLUE)
        }
        app.click(R.id.btn_remove_bg)
        // The white area joined to the corners is cleared, including (150, 250) between the edge
        // and the square, while the square keeps its blue. Undo brings the white back.
        assertEquals(Color.TRANSPARENT, pixel(0, 0))
        assertEquals(Color.TRANSPARENT, pixel(150, 250))
        assertEquals(Color.BLUE, pixel(250, 250))
        app.click(R.id.btn_undo)
        assertEquals(Color.WHITE, pixel(0, 0))
    }

    @Test
    fun importedPhotoFillsTheCanvasAtStickerSizeAndBadDataChangesNothing() {
        drag(100f, 100f, 400f, 100f)
        // A 256 by 128 photo is imported over a drawn line. The canvas ends at 512 by 512, red
        // reaches (10, 140), and the line at (250, 100) is gone; undo restores the line.
        importPhoto(photo(256, 128, Color.RED))
        // Import finishes later, so the test polls until the centre pixel turns red.
        app.waitFor { pixel(256, 256) == Color.RED }
        assertEquals(512, canvas.bitmap.width)
        assertEquals(512, canvas.bitmap.height)
        assertEquals(Color.RED, pixel(10, 140))
        assertEquals(Color.TRANSPARENT, pixel(250, 100))
        app.click(R.id.btn_undo)
        assertEquals(lime, pixel(250, 100))

        val before = canvas.createSnapshot()
        // Bytes that do not decode as an image only raise "Photo import failed" and leave the
        // canvas as it was.
        importPhoto("not an image".toByteArray())
        app.waitFor { ShadowToast.getTextOfLatestToast() == "Photo import failed" }
        assertTrue(before.sameAs(canvas.bitmap))
    }

    @Test
    fun saveWritesPngThumbnailAndRowAndResavesKeepTheId() {
        val repository = (app.activity.application as StickerLabApp).repository
        drag(100f, 100f, 400f, 100f)
        app.click(R.id.btn_save)
        // A blank name saves nothing.
        answer("   ")
        app.idle()
        assertEquals(0, runBlocking { repository.getTotalStickerCount() })

        app.click(R.id.btn_save)
        answer("Smile")
        app.waitFor { ShadowToast.getTextOfLatestToast() == "Sticker saved" }
        // In the reset database the first saved sticker gets id 1. Its PNG matches the canvas, and
        // its 96-pixel-wide thumbnail is stored in a folder named thumbnails.
        val sticker = runBlocking { repository.getStickerById(1) }!!
        assertEquals("Smile", sticker.name)
        assertEquals(512, sticker.width)
        assertTrue(BitmapFactory.decodeFile(sticker.filePath).sameAs(canvas.bitmap))
        val thumbnail = File(sticker.thumbnailPath!!)
        assertEquals("thumbnails", thumbnail.parentFile!!.name)
        assertEquals(96, BitmapFactory.decodeFile(thumbnail.path).width)

        // Clearing the earlier "Sticker saved" toast makes the next waitFor wait for the second
        // save.
        ShadowToast.reset()
        app.click(R.id.btn_save)
        answer("Smile again")
        app.waitFor { ShadowToast.getTextOfLatestToast() == "Sticker saved" }
        // Saving again from the same editor renames row 1 and adds no new row.
        assertEquals(1, runBlocking { repository.getTotalStickerCount() })
        assertEquals("Smile again", runBlocking { repository.getStickerById(1) }!!.name)
    }

    @Test
    fun shareStartsAChooserForThePngThroughTheFileProvider() {
        drag(100f, 100f, 400f, 100f)
        app.click(R.id.btn_share)
        // Sharing happens later, so the test waits for a started activity. It must be a chooser
        // wrapping ACTION_SEND of image/png, with a content uri under the app's fileprovider
        // authority and a read grant. The file lies in cacheDir/shared under the uri's last path
        // segment.
        app.waitFor { shadowOf(app.activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.ralravex.stickerlab.fileprovider", uri.authority)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val shared = File(app.activity.cacheDir, "shared/" + uri.lastPathSegment)
        assertTrue(BitmapFactory.decodeFile(shared.path).sameAs(canvas.bitmap))
    }

    @Test
    fun historyKeepsThirtyStepsAndANewEditDropsRedo() {
        val snapshot = { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888) }
        // After 31 pushes only 30 pops return a state, so the history keeps 30 entries and drops
        // the oldest. Pops fill the redo side, and a new push clears it.
        repeat(31) { viewModel.pushUndoState(snapshot()) }
        repeat(30) { assertNotEquals(null, viewModel.popUndo(snapshot())) }
        assertNull(viewModel.popUndo(snapshot()))
        assertTrue(viewModel.canRedo.value!!)
        viewModel.pushUndoState(snapshot())
        assertFalse(viewModel.canRedo.value!!)
        assertNull(viewModel.popRedo(snapshot()))
    }

    @Test
    fun widthAndTextSizeAreClamped() {
        // Stroke width is clamped to 1 through 64 and text size to 12 through 256.
        viewModel.setStrokeWidth(100f)
        assertEquals(64f, viewModel.strokeWidth.value)
        viewModel.setStrokeWidth(0f)
        assertEquals(1f, viewModel.strokeWidth.value)
        viewModel.setTextSize(5f)
        assertEquals(12f, viewModel.textSize.value)
        viewModel.setTextSize(300f)
        assertEquals(256f, viewModel.textSize.value)
    }

    @Test
    fun backgroundRemovalStopsPastTheColourThresholdAndSkipsTransparentCorners() {
        // The background is grey 200, with a grey 210 row at y 100 and a 3-pixel grey 211 frame
        // around x and y 200..300 that encloses more grey 200. The clearing spreads across the 210
        // row, which differs by 10 per channel, but stops at the 211 frame, which differs by 11,
        // so the frame and the grey inside it stay.
        canvas.bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.rgb(200, 200, 200))
            for (x in 0 until 512) setPixel(x, 100, Color.rgb(210, 210, 210))
            for (x in 200..300) for (y in 200..300) {
                if (x < 203 || x > 297 || y < 203 || y > 297) setPixel(x, y, Color.rgb(211, 211, 211))
            }
        }
        canvas.removeBackground()
        assertEquals(Color.TRANSPARENT, pixel(50, 100))
        assertEquals(Color.rgb(211, 211, 211), pixel(201, 250))
        assertEquals(Color.rgb(200, 200, 200), pixel(250, 250))

        // When the corners are already transparent, removal changes nothing.
        val transparentCorners = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).apply {
            for (x in 100 until 400) for (y in 100 until 400) setPixel(x, y, Color.WHITE)
        }
        canvas.bitmap = transparentCorners
        canvas.removeBackground()
        assertTrue(transparentCorners.sameAs(canvas.bitmap))
    }
}
