package app.di3;

import scheduling.TaskScheduler;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies a TaskScheduler from provideNetworkScheduler; it takes no inputs.
 */
public abstract class SessionKeyProvider implements ProvisionFactory<TaskScheduler> {
  public static TaskScheduler getSessionKey(AppModule instance) {
    return ProvisionChecks.requireProvided(
        instance.provideNetworkScheduler());
  }
}
