/*
 * Declares what a video player controller offers: its ExoPlayer, flows of the latest player event
 * and the playback state, lookups of chunk length and of the chunk for a position, enqueueing a
 * video at a start position, and commands that return a cancellable handle.
 */
package app.player2

import androidx.media3.exoplayer.ExoPlayer
import app.video.state.PlaybackState
import app.video.state.PlayerCommand
import app.video.state.PlayerEvent
import kotlinx.coroutines.flow.StateFlow

interface PlayerController {

    suspend fun chunkDuration(): Long

    suspend fun chunkForPosition(position: Long): Int

    suspend fun enqueueVideo(videoId: String, manifestDynamicUrl: String, positionMs: Long)

    val player: ExoPlayer

    val playerEvents: StateFlow<PlayerEvent?>

    val playerState: StateFlow<PlaybackState>

    suspend fun sendMessage(command: PlayerCommand): Cancellable

    suspend fun <T> withSafePlayer(block: (ExoPlayer) -> T): T

    interface Cancellable {
        fun cancel()
    }

}
