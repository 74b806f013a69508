package com.ralravex.stickerlab.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import kotlin.math.min

/**
 * Writes stickers as PNG files. Sticker files live under filesDir/stickers; share and export files
 * live under cacheDir/shared and cacheDir/exports, the folders res/xml/file_paths serves through
 * the FileProvider.
 */
class PngExporter(context: Context) {

    private val context = context.applicationContext

    /**
     * The millisecond suffix keeps stickers that share a name from overwriting each other.
     */
    fun saveBitmapToPng(bitmap: Bitmap, name: String): File =
        writePng(bitmap, File(dir(context.filesDir, "stickers"), "${safeName(name)}_${System.currentTimeMillis()}.png"))

    /**
     * The same name always gives the same file, so each share replaces the previous one.
     */
    fun saveBitmapToCache(bitmap: Bitmap, name: String): File =
        writePng(bitmap, File(dir(context.cacheDir, "shared"), "${safeName(name)}.png"))

    /**
     * Each file is stored under its own name at the root of the archive.
     */
    fun exportPackAsZip(packName: String, files: List<File>): File {
        val zip = File(dir(context.cacheDir, "exports"), "${safeName(packName)}.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            files.forEach { file ->
                out.putNextEntry(ZipEntry(file.name))
                file.inputStream().use { it.copyTo(out) }
                out.closeEntry()
            }
        }
        return zip
    }

    fun loadBitmapFromFile(file: File): Bitmap =
        BitmapFactory.decodeFile(file.absolutePath) ?: throw IOException("Cannot decode ${file.path}")

    /**
     * A bitmap already at sticker size is returned as it is; any other is scaled to fit inside the
     * 512×512 square, keeping its aspect ratio, and centered on a transparent background.
     */
    fun ensureStickerSize(bitmap: Bitmap): Bitmap {
        if (bitmap.width == STICKER_SIZE && bitmap.height == STICKER_SIZE) return bitmap
        val scale = min(STICKER_SIZE.toFloat() / bitmap.width, STICKER_SIZE.toFloat() / bitmap.height)
        val left = (STICKER_SIZE - bitmap.width * scale) / 2f
        val top = (STICKER_SIZE - bitmap.height * scale) / 2f
        val sized = Bitmap.createBitmap(STICKER_SIZE, STICKER_SIZE, Bitmap.Config.ARGB_8888)
        Canvas(sized).drawBitmap(
            bitmap, null,
            RectF(left, top, STICKER_SIZE - left, STICKER_SIZE - top),
            Paint(Paint.FILTER_BITMAP_FLAG)
        )
        return sized
    }

    private fun writePng(bitmap: Bitmap, file: File): File {
        file.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
        return file
    }

    private fun dir(parent: File, name: String): File = File(parent, name).apply { mkdirs() }

    private fun safeName(name: String): String = name.replace(Regex("[^A-Za-z0-9_-]"), "_")

    companion object {
        /** The side of the square StickerCanvasView draws on. */
        const val STICKER_SIZE = 512
    }
}
