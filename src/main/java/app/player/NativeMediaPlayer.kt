/*
 * Wraps an Android MediaPlayer that the supplied factory builds only when a call first needs it,
 * and tracks its lifecycle in a local state field. Each forwarding method calls the platform
 * player and then records the state that call leads to. The platform callbacks for prepared,
 * completion and error also update that state before they invoke the listener registered through
 * the interface. release() detaches the callbacks, frees the platform player and drops the
 * reference, so the next operation builds a fresh player in IDLE. Listeners are stored here rather
 * than on the platform player, so they carry over to that new instance.
 */
package app.player

import android.media.MediaPlayer
import app.logging5.LoggerFactory

/**
 * Encapsulate a [MediaPlayer] that will be created only when needed, it will be created on the first
 * "low level" operation that is called, usually the set of the data source.
 */
class NativeMediaPlayer internal constructor(private val builder: () -> MediaPlayer) :
    MediaPlayer2 {

    private val logger = LoggerFactory.create(this, "Chat:NativeMediaPlayer")
    private var player: MediaPlayer? = null
    /**
     * Starts at END because no platform player exists yet; getPlayer() moves it to IDLE when it
     * creates one.
     */
    private var state = MediaPlayerState.END
    private var preparedListener: (() -> Unit)? = null
    private var completionListener: (() -> Unit)? = null
    private var errorListener: ((Int, Int) -> Boolean)? = null

    override fun setOnCompletionListener(listener: () -> Unit) {
        completionListener = listener
    }

    override fun setOnErrorListener(listener: (Int, Int) -> Boolean) {
        errorListener = listener
    }

    override fun setOnPreparedListener(listener: () -> Unit) {
        preparedListener = listener
    }

    fun setState(value: MediaPlayerState) {
        this.state = value
    }

    override fun getState(): MediaPlayerState = state

    override fun setDataSource(path: String) {
        // The state changes only after the platform call returns, so if the call throws, the
        // previous state is kept.
        getPlayer().setDataSource(path)
        setState(MediaPlayerState.INITIALIZED)
    }

    override fun prepareAsync() {
        getPlayer().prepareAsync()
        setState(MediaPlayerState.PREPARING)
    }

    override fun pause() {
        getPlayer().pause()
        setState(MediaPlayerState.PAUSED)
    }

    override fun reset() {
        getPlayer().reset()
        setState(MediaPlayerState.IDLE)
    }

    override fun release() {
        // With no player created, release does nothing and the state stays as it was.
        player?.let {
            // The callbacks are detached before release so the released platform player no longer
            // holds references back into this wrapper.
            it.resetListeners()
                .release()
            setState(MediaPlayerState.END)
            setPlayer(null)
        }
    }

    override fun start() {
        getPlayer().start()
        setState(MediaPlayerState.STARTED)
    }

    override fun setVolume(volume: Float) {
        // The single volume value is applied to both the left and right channels.
        getPlayer().setVolume(volume, volume)
    }

    override fun seekTo(position: Int) {
        getPlayer().seekTo(position)
    }

    /**
     * Like every getter here, this creates a player if none exists, so calling it after release()
     * yields a fresh idle player.
     */
    override fun getCurrentPosition(): Int {
        return getPlayer().currentPosition
    }

    override fun getDuration(): Int {
        return getPlayer().duration
    }

    /**
     * The callbacks are kept as fields so the same instances can be attached to every player that
     * getPlayer() builds.
     */
    private val errorCallback = MediaPlayer.OnErrorListener { mp, what, extra ->
        onError(mp, what, extra)
    }
    private val preparedCallback = MediaPlayer.OnPreparedListener { mp -> onPrepared(mp) }
    private val completionCallback = MediaPlayer.OnCompletionListener { mp -> onCompletion(mp) }

    private fun onCompletion(mp: MediaPlayer?) {
        setState(MediaPlayerState.PLAYBACK_COMPLETED)
        completionListener?.invoke()
    }

    private fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        setState(MediaPlayerState.ERROR)
        // Returns false when no error listener is set; on Android that means the error counts as
        // unhandled, and the completion callback then runs and moves the state to
        // PLAYBACK_COMPLETED.
        return errorListener?.invoke(what, extra) ?: false
    }

    private fun onPrepared(mp: MediaPlayer?) {
        setState(MediaPlayerState.PREPARED)
        return preparedListener?.invoke() ?: Unit
    }

    private fun getPlayer(): MediaPlayer {
        // The local copy lets the compiler treat the value as non-null after the check.
        var player = player

        if (player == null) {
            player = builder().attachListeners()
            setPlayer(player)
            setState(MediaPlayerState.IDLE)
        }

        return player
    }

    private fun setPlayer(player: MediaPlayer?) {
        this.player = player
    }

    private fun MediaPlayer.attachListeners(): MediaPlayer {
        this.apply {
            setOnErrorListener(errorCallback)
            setOnPreparedListener(preparedCallback)
            setOnCompletionListener(completionCallback)
        }

        return this
    }

    private fun MediaPlayer.resetListeners(): MediaPlayer {
        this.apply {
            setOnErrorListener(null)
            setOnPreparedListener(null)
            setOnCompletionListener(null)
        }

        return this
    }

    companion object
}
