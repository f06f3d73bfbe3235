/*
 * Supplies the NotificationFeature built by AppModule.provideNotificationFeature from Services,
 * turning a null result into a NullPointerException.
 */
package app.di3;

import app.notification.NotificationFeature;
import app.wiring.Services;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class NotificationFeatureFactory implements Factory<NotificationFeature> {
    public static NotificationFeature provide(AppModule instance, Services services) {
        return Preconditions.checkNotNullFromProvides(instance.provideNotificationFeature(services));
    }
}
