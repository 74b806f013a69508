package com.ralravex.stickerlab.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * updatedAt starts at creation time; StickerRepository.updatePack stamps it on every update.
 */
@Entity(tableName = "sticker_packs")
data class StickerPack(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val author: String,
    val updatedAt: Long = System.currentTimeMillis()
)
