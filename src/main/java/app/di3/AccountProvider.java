/*
 * Dagger helper that passes the AppContainer to AppModule.provideMediaFeature and returns the
 * result as the EventStatusStore, throwing a NullPointerException if that result is null.
 */
package app.di3;

import app.core.AppContainer;
import app.event.status.EventStatusStore;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class AccountProvider implements Factory<EventStatusStore> {
  public static EventStatusStore getAccount(AppModule instance, AppContainer app) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideMediaFeature(app));
  }
}
