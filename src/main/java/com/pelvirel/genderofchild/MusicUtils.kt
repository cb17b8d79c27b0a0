package com.pelvirel.genderofchild

import android.content.Context
import android.media.MediaPlayer

object MusicUtils {

    fun playClick(context: Context) {
        playSound(context, "on_click.ogg")
    }

    /**
     * Each call builds a new player, released when it has played; isLooping defaults to false, so
     * the sound plays once. A missing asset is only logged.
     */
    private fun playSound(context: Context, soundFileName: String, isLooping: Boolean = false) {
        try {
            val mediaPlayer = MediaPlayer()

            val afd = context.assets.openFd(soundFileName)
            mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            afd.close()

            mediaPlayer.prepare()
            mediaPlayer.setVolume(50f, 50f)
            mediaPlayer.isLooping = isLooping
            mediaPlayer.setOnCompletionListener { it.release() }
            mediaPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
