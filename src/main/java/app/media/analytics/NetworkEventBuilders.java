/*
 * Returns a new NetworkEvent.Builder from android.media.metrics on every call.
 */
package app.media.analytics;

import android.media.metrics.NetworkEvent;

public abstract class NetworkEventBuilders {
    public static NetworkEvent.Builder createNetworkEventBuilder() {
        return new NetworkEvent.Builder();
    }
}
