/*
 * Connects rollout updates to user metadata once a subscriber becomes available from a deferred
 * provider. registerRolloutsListener wraps the metadata store in a listener and queues a callback.
 * When the provider delivers, the subscriber is cast to EventListener and handed that listener
 * under the key "firebase".
 */
package app.crashlytics;

import app.events4.UserMetadataStore;
import app.events6.EventListener;
import deferred.AnalyticsConnectorEvent;
import deferred.AnalyticsConnectorProvider;

public class RemoteConfigRolloutsRegistrar {
    private final AnalyticsConnectorProvider subscriberProvider;

    public RemoteConfigRolloutsRegistrar(AnalyticsConnectorProvider rcProvider) {
        this.subscriberProvider = rcProvider;
    }

    private static void registerSubscriber(CrashlyticsRolloutsListener listener, AnalyticsConnectorEvent event) {
        EventListener rcoscSubscriber = (EventListener) event.get();
        rcoscSubscriber.handle("firebase", listener);
        AppLogger.getInstance().debug("Registering RemoteConfig Rollouts subscriber");
    }

    public void registerRolloutsListener(UserMetadataStore userMetadata) {
        // A null store only logs a warning; no callback is queued.
        if (userMetadata == null) {
            AppLogger.getInstance().warn("Didn't successfully register with UserMetadata for rollouts listener");
            return;
        }
        final CrashlyticsRolloutsListener listener = new CrashlyticsRolloutsListener(userMetadata);
        this.subscriberProvider.whenAvailable(event -> registerSubscriber(listener, event));
    }
}
