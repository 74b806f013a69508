/*
 * Room queries over the sticker_packs table: an observed, id-ordered pack list for the UI plus
 * blocking single-row reads and writes. insertPack returns the row id Room generated.
 */
package com.ralravex.stickerlab.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.ralravex.stickerlab.model.StickerPack

@Dao
interface StickerPackDao {

    @Query("SELECT * FROM sticker_packs ORDER BY id")
    fun getAllPacks(): LiveData<List<StickerPack>>

    @Insert
    fun insertPack(pack: StickerPack): Long

    @Query("SELECT * FROM sticker_packs WHERE id = :id")
    fun getPackById(id: Long): StickerPack?

    @Update
    fun updatePack(pack: StickerPack)

    @Delete
    fun deletePack(pack: StickerPack)

    @Query("SELECT COUNT(*) FROM sticker_packs")
    fun getPackCount(): Int
}
