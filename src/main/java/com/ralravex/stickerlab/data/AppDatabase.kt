/*
 * Room database holding the stickers and sticker_packs tables and handing out their two DAOs.
 * getInstance builds it lazily, so every caller in the process shares one stickerlab.db.
 */
package com.ralravex.stickerlab.data

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.ralravex.stickerlab.model.Sticker
import com.ralravex.stickerlab.model.StickerPack

@Database(entities = [Sticker::class, StickerPack::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun stickerDao(): StickerDao
    abstract fun stickerPackDao(): StickerPackDao

    companion object {
        /**
         * Volatile so a thread reading outside the lock sees an instance another thread finished
         * building.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * One instance per process, built on the application context so no Activity is held.
         */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // Checked again inside the lock, so two threads that both saw null build only one
                // database.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "stickerlab.db"
                ).build().also { instance = it }
            }
    }
}
