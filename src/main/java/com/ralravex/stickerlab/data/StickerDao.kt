/*
 * Room queries over the stickers table. The lists the UI observes come back as LiveData ordered by
 * id, which Room re-runs when the table changes while observed; the plain-return calls block and
 * belong on a background thread. Pack membership is only the packId column, so moving a sticker
 * between packs is a single update.
 */
package com.ralravex.stickerlab.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.ralravex.stickerlab.model.Sticker

/**
 * The blocking calls are made by StickerRepository on Dispatchers.IO; packId 0 means in no pack.
 */
@Dao
interface StickerDao {

    @Query("SELECT * FROM stickers ORDER BY id")
    fun getAllStickers(): LiveData<List<Sticker>>

    @Query("SELECT * FROM stickers WHERE packId = :packId ORDER BY id")
    fun getStickersForPack(packId: Long): LiveData<List<Sticker>>

    @Query("SELECT * FROM stickers WHERE packId = 0 ORDER BY id")
    fun getUnassignedStickers(): LiveData<List<Sticker>>

    /**
     * A sticker whose id is already stored replaces that row, so re-saves keep their id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSticker(sticker: Sticker): Long

    @Query("SELECT * FROM stickers WHERE id = :id")
    fun getStickerById(id: Long): Sticker?

    @Delete
    fun deleteSticker(sticker: Sticker)

    /**
     * Same rows as getStickersForPack, but read once and blocking, for work that needs the list
     * now instead of observing it.
     */
    @Query("SELECT * FROM stickers WHERE packId = :packId ORDER BY id")
    fun getStickersForPackList(packId: Long): List<Sticker>

    @Query("UPDATE stickers SET packId = :packId WHERE id = :stickerId")
    fun assignToPack(stickerId: Long, packId: Long)

    /**
     * Sets packId back to 0, which makes the sticker appear in getUnassignedStickers.
     */
    @Query("UPDATE stickers SET packId = 0 WHERE id = :stickerId")
    fun removeFromPack(stickerId: Long)

    @Query("SELECT COUNT(*) FROM stickers WHERE packId = :packId")
    fun getStickerCountForPack(packId: Long): Int

    @Query("SELECT COUNT(*) FROM stickers")
    fun getTotalStickerCount(): Int
}
