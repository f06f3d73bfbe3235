/*
 * Returns the MessagingFeature that AppModule.provideMessagingFeature builds from Services. The
 * value is not stored, and a null return throws a NullPointerException.
 */
package app.di3;

import app.feed.MessagingFeature;
import app.wiring.Services;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MessageProvider implements Factory<MessagingFeature> {
  public static MessagingFeature getMessage(AppModule instance, Services services) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideMessagingFeature(services));
  }
}
