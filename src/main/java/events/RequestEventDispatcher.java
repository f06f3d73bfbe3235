package events;

import android.util.Log;

import app.events.SyncEvent;

/**
 * Posts the state of each sync request, by its type and tag, as RequestEventPoster hands it on.
 * Nothing in the app subscribes to these posts, so each one is written to the log.
 */
public final class RequestEventDispatcher {

    private static final String TAG = "RequestEvent";

    public void postStarted(SyncEvent.EventType type, String tag) {
        Log.d(TAG, type + " " + tag + " started");
    }

    public void postSucceeded(SyncEvent.EventType type, String tag) {
        Log.d(TAG, type + " " + tag + " succeeded");
    }

    public void postCancelled(SyncEvent.EventType type, String tag) {
        Log.d(TAG, type + " " + tag + " cancelled");
    }

    public void postFailed(SyncEvent.EventType type, String tag, String error) {
        Log.w(TAG, type + " " + tag + " failed: " + error);
    }
}
