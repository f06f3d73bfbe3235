/*
 * Callback receiving each sync request event.
 */
package sync.requests;

import app.events.SyncEvent;

public interface RequestEventListener {
    void onRequestEvent(SyncEvent syncEvent);
}
