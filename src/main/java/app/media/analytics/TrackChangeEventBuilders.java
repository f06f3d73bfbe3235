/*
 * Returns a new TrackChangeEvent.Builder, passing the caller's track type straight to its
 * constructor.
 */
package app.media.analytics;

import android.media.metrics.TrackChangeEvent;

public abstract class TrackChangeEventBuilders {
    public static TrackChangeEvent.Builder createTrackChangeEventBuilder(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }
}
