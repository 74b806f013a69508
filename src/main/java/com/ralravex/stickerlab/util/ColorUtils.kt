package com.ralravex.stickerlab.util

/**
 * Colours are ARGB ints, fully opaque.
 */
object ColorUtils {

    /**
     * The palette bar's swatches, in display order: the brand greens, the neon accents, then
     * white, greys and black.
     */
    fun stickerLabPalette(): List<Int> = listOf(
        0xFF84CC16, 0xFFBEF264, 0xFF4ADE80, 0xFF22D3EE, 0xFFA78BFA, 0xFFF472B6,
        0xFFFB923C, 0xFFFACC15, 0xFFEF4444, 0xFFFFFFFF, 0xFF9CA3AF, 0xFF000000
    ).map { it.toInt() }
}
