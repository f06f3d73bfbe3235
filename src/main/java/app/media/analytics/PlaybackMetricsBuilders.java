/*
 * Returns a new PlaybackMetrics.Builder from android.media.metrics on every call.
 */
package app.media.analytics;

import android.media.metrics.PlaybackMetrics;

public abstract class PlaybackMetricsBuilders {
    public static PlaybackMetrics.Builder createPlaybackMetricsBuilder() {
        return new PlaybackMetrics.Builder();
    }
}
