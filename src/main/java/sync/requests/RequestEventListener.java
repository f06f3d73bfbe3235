package sync.requests;

import events.SyncEvent;

/**
 * Receives sync request events.
 */
public interface RequestEventListener {
    void onRequestEvent(SyncEvent syncEvent);
}
