/*
 * Wraps an ExoPlayer behind PlayerController and turns its callbacks into two state flows:
 * playerState for the playback lifecycle and playerEvents for single events such as seeks, chunk
 * views, chapter starts and rendition changes. The suspend methods reach the player through
 * withSafePlayer, which runs each block on the main dispatcher. The init block registers the
 * listener and activates the media session, so reporting starts as soon as the object is built.
 * enqueueVideo loads an item paused at a start position, and sendMessage schedules an event for a
 * playback position and returns a handle that cancels it.
 */
package com.calvinor.android.features.video.data

import android.support.v4.media.session.MediaSessionCompat
import androidx.annotation.Keep
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.PlayerMessage
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.video.state.PlaybackState
import app.video.state.PlayerCommand
import app.video.state.PlayerEvent
import app.di3.ResourceIds
import app.helpers.DispatcherProvider
import app.helpers.Dispatchers
import app.util3.ErrorMessage
import app.player2.PlayerController

@Keep
internal class PlayerDataSourceImpl(
    private val dispatchers: DispatcherProvider = Dispatchers,
    override val player: ExoPlayer,
    private val mediaSession: MediaSessionCompat,
) : PlayerController {
    override val playerEvents: MutableStateFlow<PlayerEvent?> = MutableStateFlow(null)
    override val playerState: MutableStateFlow<PlaybackState> = MutableStateFlow(PlaybackState.Idle)

    /**
     * Set on any position discontinuity outside Idle, Ended and Error, and cleared when the player
     * reaches READY; while it is set, play/pause changes are not reported as states.
     */
    private var isSeeking: Boolean = false

    /**
     * ExoPlayer reports a negative duration while it is unknown, which gives 0 here. Integer
     * division means 95,000 ms gives 950 ms chunks, and any duration under 100 ms also gives 0.
     */
    override suspend fun chunkDuration(): Long = withSafePlayer {
        it.duration.let { duration ->
            // The video is split into 100 chunks
            if (duration > 0) duration / 100 else 0L
        }
    }

    /**
     * Chunk numbers run from 1 to 100. With 950 ms chunks, position 1,900 gives ceil(2.0) = 2 and
     * 1,901 gives 3. Position 0, or a zero chunk duration, is raised to 1, and positions past the
     * end are capped at 100.
     */
    override suspend fun chunkForPosition(position: Long) = chunkDuration().let { duration ->
        val rawPosition = if (duration > 0) {
            ceil(position.toFloat() / duration.toFloat()).toInt()
        } else {
            0
        }
        max(min(rawPosition, 100), 1)
    }

    /**
     * The order matters: playWhenReady is set to false so the item stays paused, and the seek
     * comes before prepare so loading starts at positionMs rather than at 0.
     */
    override suspend fun enqueueVideo(videoId: String, manifestDynamicUrl: String, positionMs: Long) = withSafePlayer { exoPlayer ->
        MediaItem.Builder().setUri(manifestDynamicUrl).setMediaId(videoId).build()
            .let(exoPlayer::setMediaItem)
            .also { exoPlayer.setPlayWhenReady(false) }
            .also { exoPlayer.seekTo(positionMs) }
            .also { exoPlayer.prepare() }
    }

    /**
     * The target runs when playback reaches positionMs. With setDeleteAfterDelivery(false) the
     * message is kept and can fire again each time playback passes that position, for example
     * after a seek backwards. Because a StateFlow holds only its latest value, a collector can
     * miss an event that a newer one replaces quickly.
     */
    override suspend fun sendMessage(command: PlayerCommand): PlayerController.Cancellable = withSafePlayer {
        it.createMessage { _, _ ->
            playerEvents.tryEmit(
                when (command) {
                    is PlayerCommand.SetChapter -> PlayerEvent.ChapterStarted(command.positionMs)
                    is PlayerCommand.SetChunk -> PlayerEvent.ChunkViewed(command.positionMs)
                }
            )
        }
            .also { it.setDeleteAfterDelivery(false) }
            .also { it.setPosition(command.positionMs) }
            .also { it.send() }
            .let {
                PendingMessage(it)
            }
    }

    override suspend fun <T> withSafePlayer(block: (ExoPlayer) -> T): T =
        withContext(dispatchers.main()) { block(player) }

    private fun isEnded() = player.playbackState == Player.STATE_ENDED

    private val playerListener: Player.Listener = object : Player.Listener {

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            // Do not send seek event if we are not in a ready state
            if (
                playerState.value != PlaybackState.Idle &&
                playerState.value !is PlaybackState.Ended &&
                playerState.value !is PlaybackState.Error
            ) {
                // A discontinuity is first reported as the end of viewing at the old position,
                // then as a seek to the new one.
                isSeeking = true
                playerEvents.tryEmit(PlayerEvent.ChunkViewed(oldPosition.positionMs))
                playerEvents.tryEmit(PlayerEvent.Seeking(newPosition.positionMs))
            }
        }

        override fun onPlayerError(e: PlaybackException) {
            // This generic message, built from the error code name, is kept unless the error is a
            // renderer failure caused by a decoder initialization error.
            var message = ErrorMessage.FACTORY.fromResId(
                ResourceIds.playbackError,
                e.errorCodeName,
            )
            (e as? ExoPlaybackException)?.let { error ->
                error.takeIf { it.type == ExoPlaybackException.TYPE_RENDERER }?.rendererException
                    ?.let { rendererError ->
                        (rendererError as? MediaCodecRenderer.DecoderInitializationException)?.let { decoderError ->
                            message = decoderError.codecInfo?.let {
                                // Checked in order: a known codec gives its name. Otherwise a
                                // failed decoder query, then a missing secure decoder, and finally
                                // any other missing decoder each pick their own message.
                                ErrorMessage.FACTORY.fromResId(
                                    ResourceIds.decoderInitError,
                                    it.name,
                                )
                            } ?: if (decoderError.cause is MediaCodecUtil.DecoderQueryException) {
                                ErrorMessage.FACTORY.fromResId(ResourceIds.decoderQueryError)
                            } else if (decoderError.secureDecoderRequired) {
                                ErrorMessage.FACTORY.fromResId(ResourceIds.noSecureDecoderError, decoderError.mimeType ?: "")
                            } else {
                                ErrorMessage.FACTORY.fromResId(ResourceIds.noDecoderError, decoderError.mimeType ?: "")
                            }
                        }
                    }
            }
            // The position is read straight from the player on the callback's thread, not through
            // withSafePlayer.
            playerState.tryEmit(PlaybackState.Error(player.currentPosition, message))
            super.onPlayerError(e)
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            super.onVideoSizeChanged(videoSize)
            // A new scope is created for each callback, so the position is read when the coroutine
            // runs and may be later than the size change.
            CoroutineScope(dispatchers.main()).launch {
                playerEvents.tryEmit(
                    PlayerEvent.RenditionChanged(withSafePlayer { it.currentPosition }, videoSize.width, videoSize.height)
                )
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            CoroutineScope(dispatchers.main()).launch {
                val currentPosition = withSafePlayer { it.currentPosition }
                // Buffering has no branch, so playerState keeps its previous value while
                // buffering.
                when (playbackState) {
                    Player.STATE_IDLE -> playerState.tryEmit(PlaybackState.Idle)
                    Player.STATE_ENDED -> playerState.tryEmit(PlaybackState.Ended(currentPosition))
                    Player.STATE_READY -> {
                        isSeeking = false
                        playerState.tryEmit(PlaybackState.Ready(currentPosition))
                        val size = withSafePlayer { it.videoSize }
                        playerEvents.tryEmit(PlayerEvent.RenditionChanged(currentPosition, size.width, size.height))
                        // Ready is followed at once by Playing when play is requested, so a
                        // conflating collector may only see Playing.
                        if (withSafePlayer { it.playWhenReady }) {
                            playerState.tryEmit(PlaybackState.Playing(currentPosition))
                        }
                    }
                }
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Skipped during a seek, because the READY branch reports the state after it, and
            // after the end, so Ended is not overwritten by Pause.
            if (!isSeeking && !isEnded()) {
                CoroutineScope(dispatchers.main()).launch {
                    val currentPosition = withSafePlayer { it.currentPosition }
                    playerState.tryEmit(
                        if (playWhenReady) {
                            PlaybackState.Playing(currentPosition)
                        } else {
                            PlaybackState.Pause(currentPosition)
                        }
                    )
                }
            }
        }
    }

    /**
     * This block must stay below the playerListener declaration, or addListener would run before
     * that property is initialized.
     */
    init {
        player.addListener(playerListener)
        mediaSession.isActive = true
    }

    private inner class PendingMessage(private val message: PlayerMessage) : PlayerController.Cancellable {
        override fun cancel() {
            // The cancel call is moved to the io dispatcher, so cancel() returns without waiting
            // for it.
            CoroutineScope(dispatchers.io()).launch {
                message.cancel()
            }
        }
    }
}
