package app.player;

import kotlin.jvm.functions.Function1;

/**
 * Playback control contract for loading a source by URL and id, playing, pausing, resetting and
 * disposing. It can also read position, state and int properties, set mode, speed, repeat and
 * volume, and register Function1 callbacks.
 */
public interface PlayerController {
    int getIntProperty(int property);

    int getPosition();

    PlaybackState getState();

    void play();

    void pause();

    void reset();

    void dispose();

    void setDataSource(String url, int id);

    void setOnBuffer(int position, Function1 callback);

    void setOnEvent(int position, Function1 callback);

    void setOnPositionChanged(int position, Function1 callback);

    void setPlaybackMode(int mode);

    void setPlaybackSpeed(int mode, int speed);

    void setRepeatMode(int mode);

    void setVolume(int volume);
}
