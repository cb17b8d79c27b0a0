/*
 * Loops the bundled background.mp3 while the service is started; App starts and stops it.
 * START_NOT_STICKY means the system does not recreate the service after killing it.
 */
package com.pelvirel.genderofchild

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder

class BackgroundMusicService : Service() {

    private var mediaPlayer: MediaPlayer? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // This guard stops repeated start commands from creating overlapping players.
            if (mediaPlayer?.isPlaying == true) {
                return START_NOT_STICKY
            }

            mediaPlayer = MediaPlayer()

            val afd = assets.openFd("background.mp3")
            mediaPlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            // The player already holds the data source, so the descriptor can be closed.
            afd.close()

            mediaPlayer?.prepare()
            mediaPlayer?.setVolume(50f, 50f)
            mediaPlayer?.isLooping = true
            mediaPlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return START_NOT_STICKY
    }


    override fun onDestroy() {
        super.onDestroy()
        // A failure inside onStartCommand is only printed, so the player here may be null or
        // partly set up.
        mediaPlayer?.stop()
        mediaPlayer?.release()
    }
}
