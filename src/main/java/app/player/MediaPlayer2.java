package app.player;

/**
 * Player contract covering data source, asynchronous preparation, start, pause, seek, volume,
 * reset and release. It also takes callbacks for prepared, completion and error, and getState
 * reports a MediaPlayerState.
 */
public interface MediaPlayer2 {
    int getCurrentPosition();

    int getDuration();

    MediaPlayerState getState();

    void pause();

    void prepareAsync();

    void release();

    void reset();

    void seekTo(int position);

    void setDataSource(String url);

    void setOnCompletionListener(h51.a_2 callback);

    void setOnErrorListener(h51.a_2 callback);

    void setOnPreparedListener(h51.p_2 callback);

    void setVolume(float volume);

    void start();
}
