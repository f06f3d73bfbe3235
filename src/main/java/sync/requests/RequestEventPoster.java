/*
 * Records each sync request event as the latest for its type and, when it has a tag, for its type
 * and tag. It then posts it to a dispatcher according to its state: started, succeeded, cancelled
 * or failed.
 */
package sync.requests;

import androidx.collection.ArrayMap;
import androidx.core.util.Pair;

import app.events.SyncEvent;

import events.RequestEventDispatcher;

import java.util.Map;

public final class RequestEventPoster implements RequestEventListener {

    private final RequestEventDispatcher dispatcher = new RequestEventDispatcher();

    /**
     * Keys are Pair(type, tag), with a null tag for the type-wide entry; a newer event overwrites
     * an older one under the same key. Access is guarded by this map's own monitor.
     */
    private final Map eventsByKey = new ArrayMap();

    @Override
    public void onRequestEvent(SyncEvent event) {
        SyncEvent.EventType etype = event.getType();
        String sub = event.getTag();
        // Latest event is kept both per type and per type and tag
        synchronized (this.eventsByKey) {
            // The type-wide entry is written for every event, so it always holds the most recent
            // event of that type whatever its tag.
            this.eventsByKey.put(new Pair(etype, null), event);
            if (sub != null) {
                this.eventsByKey.put(new Pair(etype, sub), event);
            }
        }
        // States are checked in a fixed order, so an event that reports more than one state is
        // posted only once, as the first matching one.
        if (event.isStarted()) {
            this.dispatcher.postStarted(etype, sub);
            return;
        }
        if (event.isSucceeded()) {
            this.dispatcher.postSucceeded(etype, sub);
            return;
        }
        if (event.isCancelled()) {
            this.dispatcher.postCancelled(etype, sub);
        } else {
            if (event.isFailed()) {
                this.dispatcher.postFailed(etype, sub, event.getError());
                return;
            }
            // Any other state is rejected, but only after the event has already been recorded in
            // the map.
            throw new IllegalArgumentException("We can’t post this RequestEvent " + event + " because we don’t handle its state");
        }
    }
}
