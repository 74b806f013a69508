/*
 * A square drawing surface for sticker editing. It keeps its pixels in a mutable ARGB bitmap laid
 * out as 512 by 512 sticker units, and paints that bitmap centered and scaled to fit the view over
 * a checkerboard with a dashed border. recalculateLayout derives the scale and offsets on each
 * size change, and viewToCanvas inverts them so touch input lands in bitmap coordinates. Pencil
 * and eraser strokes, committed shapes and stamped text go straight into the backing bitmap
 * through backingCanvas, while a shape being dragged exists only as a view-space draft drawn on
 * top. The host learns of finished edits through onStrokeComplete and of sampled colors through
 * onColorPicked, and can take and restore bitmap copies around them.
 */
package com.ralravex.stickerlab.ui.editor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.min

/**
 * Custom drawing view:
 * - internal backing bitmap is 512×512 sticker coordinates,
 * - the view draws it scaled to fit the widget with letter-box,
 * - a dashed border + checkerboard pattern shows the bounding area,
 * - touch events map from view pixel to canvas pixel using `canvasScale`,
 * - supports pencil, eraser, text stamp, square, circle, and eyedropper tools,
 * - provides snapshots via [createSnapshot] / [restoreSnapshot].
 */
@SuppressLint("ClickableViewAccessibility")
class StickerCanvasView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Selects what a touch does: pencil, eraser and the two shapes act over a whole drag, while
     * TEXT and COLOR_PICKER act once on the initial press.
     */
    enum class Tool { PENCIL, ERASER, TEXT, SHAPE_RECT, SHAPE_CIRCLE, COLOR_PICKER }

    private var currentTool = Tool.PENCIL
    private var currentColor = Color.WHITE
    /**
     * Stroke width is in sticker units and is kept within 1 to 64 by setStrokeWidth; textSize is
     * kept within 12 to 256 by setTextSize.
     */
    private var strokeWidth = 8f
    private var textOverlay = ""
    private var textSize = 64f

    // backing store — created as 512×512
    private var backingBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)
    /**
     * Every edit draws through this canvas, so it must be rebuilt whenever backingBitmap is
     * replaced, as the bitmap setter and restoreSnapshot do.
     */
    private var backingCanvas = Canvas(backingBitmap)

    private val drawPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * The CLEAR transfer mode makes the eraser write fully transparent pixels wherever it strokes
     * rather than painting a color.
     */
    private val eraserPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val shapePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    private val shapeFillPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val textPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        typeface = Typeface.DEFAULT_BOLD
    }
    private val bitmapPaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }
    /**
     * Two dark tones alternated by drawCheckerboard so that transparent areas of the sticker read
     * as empty.
     */
    private val checkerLight = 0xFF2A2A3E.toInt()
    private val checkerDark = 0xFF1E1E2E.toInt()
    private val checkerPaint = Paint().apply {
        isAntiAlias = false
        style = Paint.Style.FILL
    }
    /**
     * The dash pattern of 8 on and 8 off and the 2 pixel width are in view pixels, since the
     * border is drawn after the scale is restored.
     */
    private val borderPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = 0x44FFFFFF
        pathEffect = DashPathEffect(floatArrayOf(8f, 8f), 0f)
    }

    private val drawPath = Path()
    private var isDrawing = false
    /**
     * Last touch point in sticker coordinates, used as the control point of the next smoothing
     * curve.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    // shape preview
    private var shapeDraft: ShapeDraft? = null
    /**
     * Both corners are in view pixels, not sticker units; commitShape converts them only when the
     * drag ends.
     */
    private data class ShapeDraft(
        val startX: Float,
        val startY: Float,
        var endX: Float,
        var endY: Float
    )

    // canvas sizing: 512×512 area is drawn scaled to fit the view, centered
    private var canvasScale = 1f
    private var canvasOffsetX = 0f
    private var canvasOffsetY = 0f
    private val canvasRect = RectF()

    // callbacks
    var onStrokeComplete: (() -> Unit)? = null
    var onColorPicked: ((Int) -> Unit)? = null

    /**
     * The getter hands out the live backing bitmap. The setter stores a mutable ARGB_8888 copy, so
     * the caller's bitmap is left untouched and an immutable source can still be drawn on.
     */
    var bitmap: Bitmap
        get() = backingBitmap
        set(value) {
            backingBitmap = value.copy(Bitmap.Config.ARGB_8888, true)
            backingCanvas = Canvas(backingBitmap)
            invalidate()
        }

    fun clearCanvas() {
        // CLEAR mode replaces every pixel with transparent; the default blend would leave the
        // bitmap unchanged when drawing a transparent color.
        backingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        invalidate()
    }

    /**
     * Treats the most frequent of the four corner colors as a flat background and clears every
     * pixel 4-connected to a corner whose color is within the threshold of it, so a same-colored
     * region enclosed by the subject survives. Ties among corner colors go to the one seen first,
     * starting top-left, because groupBy keeps insertion order and maxByOrNull returns the first
     * maximum.
     */
    fun removeBackground() {
        // flood-fill from corners to remove flat-color background
        val corners = listOf(
            backingBitmap.getPixel(0, 0),
            backingBitmap.getPixel(backingBitmap.width - 1, 0),
            backingBitmap.getPixel(0, backingBitmap.height - 1),
            backingBitmap.getPixel(backingBitmap.width - 1, backingBitmap.height - 1)
        )
        // most common corner color as the "background"
        val bgColor = corners.groupBy { it }.maxByOrNull { it.value.size }?.key ?: return
        // A fully transparent background color means there is nothing to remove.
        if (Color.alpha(bgColor) == 0) return

        val bw = backingBitmap.width
        val bh = backingBitmap.height
        val pixels = IntArray(bw * bh)
        backingBitmap.getPixels(pixels, 0, bw, 0, 0, bw, bh)

        // Compared against the summed RGB channel differences in colorClose, so the budget of 30
        // is shared by all three channels.
        val threshold = 30 // color distance threshold
        // Pixels are marked when queued, not when processed, so each one enters the queue at most
        // once and a corner already reached from an earlier corner is skipped.
        val visited = BooleanArray(bw * bh)
        val startPoints = listOf(0 to 0, bw - 1 to 0, 0 to bh - 1, bw - 1 to bh - 1)

        for ((sx, sy) in startPoints) {
            val idx = sy * bw + sx
            if (visited[idx]) continue
            // A corner that is not near the background color, such as one covered by the subject,
            // starts no fill.
            if (!colorClose(threshold, pixels[idx], bgColor)) continue
            // BFS flood fill
            val queue = ArrayDeque<Int>()
            queue.add(idx)
            visited[idx] = true
            while (queue.isNotEmpty()) {
                val pos = queue.removeFirst()
                pixels[pos] = Color.TRANSPARENT
                val px = pos % bw
                val py = pos / bw
                for ((nx, ny) in listOf(px - 1 to py, px + 1 to py, px to py - 1, px to py + 1)) {
                    if (nx < 0 || nx >= bw || ny < 0 || ny >= bh) continue
                    val ni = ny * bw + nx
                    if (visited[ni]) continue
                    // Neighbors are tested against their original values, since only visited
                    // pixels have been cleared so far.
                    if (!colorClose(threshold, pixels[ni], bgColor)) continue
                    visited[ni] = true
                    queue.add(ni)
                }
            }
        }

        // All pixels are written back in one call after the fill, instead of one setPixel call per
        // pixel.
        backingBitmap.setPixels(pixels, 0, bw, 0, 0, bw, bh)
        invalidate()
    }

    /**
     * Measures color distance as the sum of absolute red, green and blue differences and ignores
     * alpha; for example (200, 200, 200) against (210, 205, 200) gives 10 + 5 + 0 = 15, which
     * passes a tolerance of 30.
     */
    private fun colorClose(tolerance: Int, c1: Int, c2: Int): Boolean {
        val dr = abs(Color.red(c1) - Color.red(c2))
        val dg = abs(Color.green(c1) - Color.green(c2))
        val db = abs(Color.blue(c1) - Color.blue(c2))
        return dr + dg + db <= tolerance
    }

    fun setCurrentTool(tool: Tool) { currentTool = tool }
    fun setCurrentColor(color: Int) { currentColor = color }
    /**
     * Out-of-range values are clamped rather than rejected, so a width of 100 becomes 64 and 0.5
     * becomes 1.
     */
    fun setStrokeWidth(width: Float) { strokeWidth = width.coerceIn(1f, 64f) }
    fun setTextOverlay(text: String) { textOverlay = text }
    fun setTextSize(size: Float) { textSize = size.coerceIn(12f, 256f) }

    /**
     * Draws the current text in the current color and size with canvasY as the baseline, then
     * reports the edit; blank text stamps nothing and fires no callback.
     */
    fun stampText(canvasX: Float, canvasY: Float) {
        if (textOverlay.isBlank()) return
        textPaint.color = currentColor
        textPaint.textSize = textSize
        backingCanvas.drawText(textOverlay, canvasX, canvasY, textPaint)
        invalidate()
        onStrokeComplete?.invoke()
    }

    /**
     * Returns an immutable copy, so later drawing on the backing bitmap cannot change a saved
     * snapshot.
     */
    fun createSnapshot(): Bitmap {
        return backingBitmap.copy(Bitmap.Config.ARGB_8888, false)
    }

    /**
     * Copies again into a mutable bitmap, so the snapshot itself stays unchanged and can be
     * restored more than once.
     */
    fun restoreSnapshot(snapshot: Bitmap) {
        backingBitmap = snapshot.copy(Bitmap.Config.ARGB_8888, true)
        backingCanvas = Canvas(backingBitmap)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        recalculateLayout()
    }

    /**
     * Fits the 512 unit square into the shorter view side and centers it. For a 1080 by 1920 view
     * the scale is 1080 / 512 = 2.109375, offsetX is 0 and offsetY is (1920 - 1080) / 2 = 420. A
     * zero-sized view leaves the previous values in place.
     */
    private fun recalculateLayout() {
        val viewW = width.toFloat()
        val viewH = height.toFloat()
        if (viewW <= 0 || viewH <= 0) return
        val canvasSize = 512f
        canvasScale = min(viewW, viewH) / canvasSize
        canvasOffsetX = (viewW - canvasSize * canvasScale) / 2f
        canvasOffsetY = (viewH - canvasSize * canvasScale) / 2f
        canvasRect.set(
            canvasOffsetX,
            canvasOffsetY,
            canvasOffsetX + canvasSize * canvasScale,
            canvasOffsetY + canvasSize * canvasScale
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvasScale <= 0f) return

        // draw checkerboard behind the backing canvas area
        drawCheckerboard(canvas)

        // draw backing bitmap scaled to the canvas rect
        canvas.save()
        // Translating before scaling places the bitmap's origin at the offset and makes each
        // sticker unit cover canvasScale view pixels; viewToCanvas reverses this exact order.
        canvas.translate(canvasOffsetX, canvasOffsetY)
        canvas.scale(canvasScale, canvasScale)
        canvas.drawBitmap(backingBitmap, 0f, 0f, bitmapPaint)
        canvas.restore()

        // shape draft preview
        shapeDraft?.let { draft ->
            drawShapeDraft(canvas, draft)
        }

        // dashed border
        canvas.drawRect(canvasRect, borderPaint)
    }

    /**
     * Tiles squares of 16 sticker units across canvasRect, alternating colors by the parity of row
     * plus column. The extra row and column cover any partial remainder, and clamping each tile to
     * canvasRect keeps it inside the border.
     */
    private fun drawCheckerboard(canvas: Canvas) {
        val checkerSize = 16f * canvasScale
        val cols = (canvasRect.width() / checkerSize).toInt() + 1
        val rows = (canvasRect.height() / checkerSize).toInt() + 1
        for (row in 0 until rows) {
            for (col in 0 until cols) {
                checkerPaint.color = if ((row + col) % 2 == 0) checkerLight else checkerDark
                val left = canvasRect.left + col * checkerSize
                val top = canvasRect.top + row * checkerSize
                val right = minOf(left + checkerSize, canvasRect.right)
                val bottom = minOf(top + checkerSize, canvasRect.bottom)
                canvas.drawRect(left, top, right, bottom, checkerPaint)
            }
        }
    }

    /**
     * Previews the drag in view coordinates and scales the stroke width by canvasScale, so it
     * matches the width commitShape will draw in sticker units. Corners are normalized so that
     * dragging in any direction gives the same rectangle.
     */
    private fun drawShapeDraft(canvas: Canvas, draft: ShapeDraft) {
        shapePaint.color = currentColor
        shapePaint.strokeWidth = strokeWidth * canvasScale
        val left = minOf(draft.startX, draft.endX)
        val top = minOf(draft.startY, draft.endY)
        val right = maxOf(draft.startX, draft.endX)
        val bottom = maxOf(draft.startY, draft.endY)
        when (currentTool) {
            Tool.SHAPE_RECT -> canvas.drawRect(left, top, right, bottom, shapePaint)
            Tool.SHAPE_CIRCLE -> canvas.drawOval(left, top, right, bottom, shapePaint)
            else -> {}
        }
    }

    /**
     * Undoes the translate and scale from onDraw; in the 1080 by 1920 example, view point (540,
     * 960) maps to (540 / 2.109375, (960 - 420) / 2.109375) = (256, 256). Points outside the
     * square map outside 0 to 512.
     */
    private fun viewToCanvas(viewX: Float, viewY: Float): PointF {
        val cx = (viewX - canvasOffsetX) / canvasScale
        val cy = (viewY - canvasOffsetY) / canvasScale
        return PointF(cx, cy)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val viewX = event.x
        val viewY = event.y
        // Actions other than down, move, up and cancel fall through to the superclass.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Set for every tool, including the single-press ones, so up or cancel always
                // resets it.
                isDrawing = true
                when (currentTool) {
                    Tool.PENCIL, Tool.ERASER -> {
                        val cp = viewToCanvas(viewX, viewY)
                        drawPath.reset()
                        drawPath.moveTo(cp.x, cp.y)
                        lastTouchX = cp.x
                        lastTouchY = cp.y
                    }
                    Tool.SHAPE_RECT, Tool.SHAPE_CIRCLE -> {
                        shapeDraft = ShapeDraft(viewX, viewY, viewX, viewY)
                    }
                    Tool.TEXT -> {
                        val cp = viewToCanvas(viewX, viewY)
                        stampText(cp.x, cp.y)
                    }
                    Tool.COLOR_PICKER -> {
                        val cp = viewToCanvas(viewX, viewY)
                        // Clamping moves a press outside the square to the nearest edge pixel
                        // instead of reading out of bounds.
                        val px = cp.x.toInt().coerceIn(0, backingBitmap.width - 1)
                        val py = cp.y.toInt().coerceIn(0, backingBitmap.height - 1)
                        val pickedColor = backingBitmap.getPixel(px, py)
                        // Fully transparent pixels, such as erased areas, are ignored so they do
                        // not replace the current color.
                        if (Color.alpha(pickedColor) > 0) {
                            onColorPicked?.invoke(pickedColor)
                        }
                    }
                }
                // Returning true claims the gesture, so the move and up events of this touch reach
                // this view.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isDrawing) return true
                when (currentTool) {
                    Tool.PENCIL, Tool.ERASER -> {
                        // The previous point is the control and the midpoint to the new point is
                        // the end. For last (100, 100) and new (110, 104), the curve ends at (105,
                        // 102), and the next segment continues from there.
                        val cp = viewToCanvas(viewX, viewY)
                        // smooth path using quadratic bezier
                        drawPath.quadTo(
                            lastTouchX, lastTouchY,
                            (cp.x + lastTouchX) / 2f,
                            (cp.y + lastTouchY) / 2f
                        )
                        // The shared paints are reconfigured on every move, so color or width
                        // changes made during a stroke apply to the following segments.
                        val paint = if (currentTool == Tool.PENCIL) drawPaint.apply {
                            color = currentColor; strokeWidth = this@StickerCanvasView.strokeWidth
                        } else eraserPaint.apply {
                            strokeWidth = this@StickerCanvasView.strokeWidth
                        }
                        backingCanvas.drawPath(drawPath, paint)
                        // The path is restarted at the new midpoint, where this segment ended, so it
                        // stays one segment long and each move costs the same.
                        drawPath.reset()
                        drawPath.moveTo((cp.x + lastTouchX) / 2f, (cp.y + lastTouchY) / 2f)
                        lastTouchX = cp.x
                        lastTouchY = cp.y
                        invalidate()
                    }
                    Tool.SHAPE_RECT, Tool.SHAPE_CIRCLE -> {
                        shapeDraft?.endX = viewX
                        shapeDraft?.endY = viewY
                        invalidate()
                    }
                    else -> {}
                }
                return true
            }

            // Cancel is handled like up, so an interrupted gesture still commits its stroke or
            // shape.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!isDrawing) return true
                isDrawing = false
                when (currentTool) {
                    Tool.PENCIL, Tool.ERASER -> {
                        val cp = viewToCanvas(viewX, viewY)
                        // Finishes the stroke with a straight line from the last midpoint to the
                        // release point, which the curves in the move branch never reach.
                        drawPath.lineTo(cp.x, cp.y)
                        val paint = if (currentTool == Tool.PENCIL) drawPaint.apply {
                            color = currentColor; strokeWidth = this@StickerCanvasView.strokeWidth
                        } else eraserPaint.apply {
                            strokeWidth = this@StickerCanvasView.strokeWidth
                        }
                        backingCanvas.drawPath(drawPath, paint)
                        drawPath.reset()
                        invalidate()
                        // Fires once per finished stroke or shape, not on each move.
                        onStrokeComplete?.invoke()
                    }
                    Tool.SHAPE_RECT, Tool.SHAPE_CIRCLE -> {
                        shapeDraft?.let { draft ->
                            commitShape(draft)
                        }
                        shapeDraft = null
                        invalidate()
                        onStrokeComplete?.invoke()
                    }
                    else -> {}
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Converts the view-space draft to sticker units and draws it into the bitmap with the
     * unscaled stroke width; in the 1080 by 1920 layout, a drag from (0, 420) to (1080, 1500)
     * becomes the full 0 to 512 square.
     */
    private fun commitShape(draft: ShapeDraft) {
        val startCanvas = viewToCanvas(draft.startX, draft.startY)
        val endCanvas = viewToCanvas(draft.endX, draft.endY)
        val left = minOf(startCanvas.x, endCanvas.x)
        val top = minOf(startCanvas.y, endCanvas.y)
        val right = maxOf(startCanvas.x, endCanvas.x)
        val bottom = maxOf(startCanvas.y, endCanvas.y)
        shapePaint.color = currentColor
        shapePaint.strokeWidth = strokeWidth
        when (currentTool) {
            Tool.SHAPE_RECT -> backingCanvas.drawRect(left, top, right, bottom, shapePaint)
            Tool.SHAPE_CIRCLE -> backingCanvas.drawOval(left, top, right, bottom, shapePaint)
            else -> {}
        }
    }
}
