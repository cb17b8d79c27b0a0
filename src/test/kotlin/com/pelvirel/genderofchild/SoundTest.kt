/*
 * Checks background music and click sounds against Robolectric's MediaPlayer shadows. Launching
 * the app starts BackgroundMusicService; Robolectric only records that start, so the test builds
 * the service itself and finds one looping, playing background.mp3 player. A row tap creates a
 * non-looping on_click.ogg player that reaches END once it has played. After both activities stop,
 * the app stops the service.
 */
package com.pelvirel.genderofchild

import android.content.Intent
import android.media.MediaPlayer
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.recyclerview.widget.RecyclerView
import com.pelvirel.genderofchild.ui.SelectTypeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class SoundTest {

    /**
     * Every MediaPlayer created during the test with its shadow, in creation order, filled in by
     * the create listener.
     */
    private val players = mutableListOf<Pair<MediaPlayer, ShadowMediaPlayer>>()

    /** Robolectric plays no sound: each asset is known by its offset in the resource package. */
    private fun asset(name: String) = Host.app.assets.openFd(name).use { DataSource.toDataSource("asset@${it.startOffset}") }

    @Test
    fun musicLoopsWhileTheAppIsVisibleAndButtonsClick() {
        // Names each file-descriptor data source by its offset in the same "asset@offset" form
        // that asset() builds, so a player's dataSource can be compared with an expected asset.
        DataSource.setFileDescriptorTransform { _, offset -> "asset@$offset" }
        // Every media item reports a 1000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { player, shadow -> players += player to shadow }
        // The part of the host that merges lifecycle-process's provider into a running app.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)

        // The controller is kept rather than just its activity, so the activity can be paused and
        // stopped at the end.
        val onboarding = Host.controller(Host.launcherIntent())
        val started = shadowOf(Host.app).nextStartedService
        assertEquals(BackgroundMusicService::class.java.name, started.component!!.className)

        // Creates the service from the recorded intent and delivers one start command with flags 0
        // and start id 1.
        Robolectric.buildService(BackgroundMusicService::class.java, started).create().startCommand(0, 1)
        // single() also asserts that starting the service created exactly one player.
        val (music, musicShadow) = players.single()
        assertEquals(asset("background.mp3"), musicShadow.dataSource)
        assertTrue(music.isLooping)
        assertTrue(music.isPlaying)

        val list = Host.controller(Intent(Host.app, SelectTypeActivity::class.java))
        val rows = list.get().findViewById<RecyclerView>(R.id.select_type_list)
        rows.getChildAt(0).performClick()
        // The newest player is the one the click created.
        val (click, clickShadow) = players.last()
        assertEquals(asset("on_click.ogg"), clickShadow.dataSource)
        assertFalse(click.isLooping)
        assertTrue(click.isPlaying)
        Host.settle()
        // settle() runs one second, which covers the 1000 ms click, so the click plays to its end
        // and its released player is in END.
        assertEquals("a played click lets its player go", ShadowMediaPlayer.State.END, clickShadow.state)

        // Both activities are stopped so that none of the app is still visible; the service stop
        // is checked only after that.
        onboarding.pause().stop()
        list.pause().stop()
        Host.settle()
        assertEquals(BackgroundMusicService::class.java.name, shadowOf(Host.app).nextStoppedService.component!!.className)
    }
}
