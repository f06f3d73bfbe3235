package com.calvinor.android.features.video.data

import android.net.Uri
import android.support.v4.media.session.MediaSessionCompat
import androidx.media3.exoplayer.ExoPlayer
import app.helpers.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 59, the video details screen: the player controller as the component builds it over Media3's
 * player queues a video under its id and its manifest's URL, paused at its position.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerDataSourceImplTest {

    /** Runs the controller's player calls on the test's thread, the player's own. */
    private val onTestThread = object : DispatcherProvider {
        override fun io() = Dispatchers.Unconfined
        override fun main() = Dispatchers.Unconfined
        override fun default() = Dispatchers.Unconfined
    }

    @Test
    fun queuesTheVideoUnderItsIdPausedAtItsPosition() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val player = ExoPlayer.Builder(context).build()
        val controller = PlayerDataSourceImpl(onTestThread, player, MediaSessionCompat(context, "test"))
        val url = "file:///videos/video-1.mp4"

        controller.enqueueVideo(videoId = "video-1", manifestDynamicUrl = url, positionMs = 1500L)

        assertEquals("video-1", player.currentMediaItem!!.mediaId)
        assertEquals(Uri.parse(url), player.currentMediaItem!!.localConfiguration!!.uri)
        assertFalse(player.playWhenReady)
        assertEquals(1500L, player.currentPosition)

        player.release()
    }
}
