/*
 * Returns a new PlaybackStateEvent.Builder from android.media.metrics on every call.
 */
package app.media.analytics;

import android.media.metrics.PlaybackStateEvent;

public abstract class PlaybackStateEventBuilders {
   public static PlaybackStateEvent.Builder createPlaybackStateEventBuilder() {
      return new PlaybackStateEvent.Builder();
   }
}
