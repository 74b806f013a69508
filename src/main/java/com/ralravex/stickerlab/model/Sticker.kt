package com.ralravex.stickerlab.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id 0 means not yet stored, so Room generates one on insert. packId 0 means in no pack.
 */
@Entity(tableName = "stickers")
data class Sticker(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val filePath: String,
    val thumbnailPath: String?,
    val packId: Long = 0,
    val width: Int,
    val height: Int
)
