/*
 * Routes app analytics events to Firebase Analytics once its connector arrives, buffering until
 * then. Callers get facades from getEventLogger and getEventListener that always read the current
 * eventLogger and delegate fields, so the later swap reaches them without fetching again. Until a
 * listener registers with the connector, listener events go to the initial listener and, when it
 * is a BufferingListener, are also kept in pendingEvents. onConnectorAvailable then replays them
 * into a BatchingEventSink and swaps both fields to the new sinks under the object's lock.
 */
package analytics.bridge;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import app.crashlytics.AppLogger;

import provider.AnalyticsConnectorEvent;
import provider.AnalyticsConnectorProvider;

import sinks.BatchingEventSink;
import sinks.ConnectorEventSource;
import sinks.EventSink;
import sinks.NoOpEventSink;
import sinks.ThrottledEventSink;

import listeners.AnalyticsEvent;
import listeners.AnalyticsListener;
import listeners.BufferingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AnalyticsBridge {
    private final AnalyticsConnectorProvider connector;
    /**
     * volatile so reads made outside the lock see the swap done in onConnectorAvailable.
     */
    private volatile AnalyticsListener delegate;
    private volatile EventSink eventLogger;
    /**
     * Guarded by this; filled only while delegate is a BufferingListener, and read during the
     * replay.
     */
    private final List<AnalyticsEvent> pendingEvents;

    public AnalyticsBridge(AnalyticsConnectorProvider connectorDeferred) {
        // Defaults: a BufferingListener records early listener events, while a NoOpEventSink drops
        // anything logged before the switch.
        this(connectorDeferred, new BufferingListener(), new NoOpEventSink());
    }

    public AnalyticsBridge(AnalyticsConnectorProvider connectorDeferred, AnalyticsListener initialListener, EventSink initialLogger) {
        this.connector = connectorDeferred;
        this.delegate = initialListener;
        this.pendingEvents = new ArrayList();
        this.eventLogger = initialLogger;
        // Subscribed after every field is set, so onConnectorAvailable never sees a half-built
        // bridge.
        subscribeToConnector();
    }

    private void subscribeToConnector() {
        this.connector.whenAvailable(wrapper -> onConnectorAvailable(wrapper));
    }

    public EventSink getEventLogger() {
        // Each call goes through logEvent, so it reaches whichever sink is current at call time,
        // not at creation.
        return new EventSink() {
            @Override
            public void logEvent(String eventName, Bundle bundle) {
                AnalyticsBridge.this.logEvent(eventName, bundle);
            }
        };
    }

    public AnalyticsListener getEventListener() {
        return new AnalyticsListener() {
            @Override
            public void handleEvent(AnalyticsEvent event) {
                AnalyticsBridge.this.forwardEvent(event);
            }
        };
    }

    private void logEvent(String name, Bundle extras) {
        this.eventLogger.logEvent(name, extras);
    }

    private void forwardEvent(AnalyticsEvent event) {
        synchronized (this) {
            // The instanceof check and append share the lock with the replay, so each event is
            // either replayed or sent straight to the batching sink, never lost or doubled between
            // them.
            if (this.delegate instanceof BufferingListener) {
                this.pendingEvents.add(event);
            }
            this.delegate.handleEvent(event);
        }
    }

    private void onConnectorAvailable(AnalyticsConnectorEvent wrapper) {
        AppLogger.getLogger().debug("AnalyticsConnector now available.");
        AnalyticsConnector connector = (AnalyticsConnector) wrapper.get();
        ConnectorEventSource source = new ConnectorEventSource(connector);
        AnalyticsMessageListener handler = new AnalyticsMessageListener();
        // Sinks are built and swapped only when a registration succeeds; otherwise delegate and
        // eventLogger keep their initial values.
        if (registerCrashlyticsListener(connector, handler) != null) {
            AppLogger.getLogger().debug("Registered Firebase Analytics listener.");
            BatchingEventSink batchingSink = new BatchingEventSink();
            // Built over the connector-backed source with a 500 millisecond setting; it becomes
            // both eventLogger and the handler's destination for clx-origin messages.
            ThrottledEventSink throttledSink = new ThrottledEventSink(source, 500, TimeUnit.MILLISECONDS);
            synchronized (this) {
                // Replaying before the swap puts buffered events into batchingSink ahead of any
                // new event.
                for (AnalyticsEvent event : this.pendingEvents) {
                    batchingSink.handleEvent(event);
                }
                handler.setDefaultListener(batchingSink);
                handler.setCrashlyticsListener(throttledSink);
                this.delegate = batchingSink;
                this.eventLogger = throttledSink;
            }
            return;
        }
        AppLogger.getLogger().warn("Could not register Firebase Analytics listener; a listener is already registered.");
    }

    private static AnalyticsConnector.AnalyticsConnectorHandle registerCrashlyticsListener(AnalyticsConnector connector, AnalyticsMessageListener handler) {
        // Tries the clx origin first, then falls back to crash; returns null only when both
        // registrations return null.
        AnalyticsConnector.AnalyticsConnectorHandle handle = connector.registerAnalyticsConnectorListener("clx", handler);
        if (handle == null) {
            AppLogger.getLogger().debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            handle = connector.registerAnalyticsConnectorListener("crash", handler);
            if (handle != null) {
                AppLogger.getLogger().warn("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
            }
        }
        return handle;
    }
}
