/*
 * Receives Firebase Analytics connector messages, pulls the event name and params Bundle out of
 * the payload, and hands them to one of two dispatchers chosen by the params' _o value. Both
 * dispatchers start null and are set later by the owner; until then, messages routed to an unset
 * dispatcher are dropped.
 */
package analytics.bridge;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import android.os.Bundle;

import app.crashlytics.AppLogger;

import sinks.EventDispatcher;

import java.util.Locale;

class AnalyticsMessageListener implements AnalyticsConnector.AnalyticsConnectorListener {
    private EventDispatcher crashlyticsListener;
    private EventDispatcher defaultListener;

    private static void dispatch(EventDispatcher emitter, String name, Bundle params) {
        if (emitter == null) {
            return;
        }
        emitter.dispatchEvent(name, params);
    }

    private void route(String name, Bundle params) {
        // events whose origin is "clx" go to the Crashlytics listener
        dispatch("clx".equals(params.getString("_o")) ? this.crashlyticsListener : this.defaultListener, name, params);
    }

    @Override
    public void onMessageTriggered(int eventId, Bundle payload) {
        AppLogger.getLogger().verbose(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", Integer.valueOf(eventId), payload));
        // Null payloads and payloads without a name are ignored; a missing params Bundle becomes
        // an empty one, so route can read _o and dispatchers always get a non-null Bundle.
        if (payload == null) {
            return;
        }
        String name = payload.getString("name");
        if (name != null) {
            Bundle bundle = payload.getBundle("params");
            route(name, bundle == null ? new Bundle() : bundle);
        }
    }

    public void setDefaultListener(EventDispatcher listener) {
        this.defaultListener = listener;
    }

    public void setCrashlyticsListener(EventDispatcher listener) {
        this.crashlyticsListener = listener;
    }
}
