package com.ralravex.stickerlab

import android.app.Application

import com.ralravex.stickerlab.data.StickerRepository

/**
 * The repository is created on first use and shared by every view model of the process.
 */
class StickerLabApp : Application() {

    val repository: StickerRepository by lazy { StickerRepository(this) }
}
