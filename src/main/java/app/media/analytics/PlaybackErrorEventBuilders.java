/*
 * Returns a new PlaybackErrorEvent.Builder from android.media.metrics on every call.
 */
package app.media.analytics;

import android.media.metrics.PlaybackErrorEvent;

public abstract class PlaybackErrorEventBuilders {
    public static PlaybackErrorEvent.Builder createPlaybackErrorEventBuilder() {
        return new PlaybackErrorEvent.Builder();
    }
}
