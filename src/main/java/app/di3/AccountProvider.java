package app.di3;

import app.core.AppContainer;
import app.event.status.EventStatusStore;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies an EventStatusStore by delegating to provideMediaFeature on the module.
 */
public abstract class AccountProvider implements ProvisionFactory<EventStatusStore> {
  public static EventStatusStore getAccount(AppModule instance, AppContainer app) {
    // requireProvided wraps the module result, so a missing value is caught here rather than
    // later.
    return ProvisionChecks.requireProvided(
        instance.provideMediaFeature(app));
  }
}
