package app.di3;

import scheduling.DatabaseTaskHandler;
import scheduling.TaskScheduler;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Returns the handler built by provideNetworkDispatcher for the given scheduler.
 */
public abstract class ListProvider implements ProvisionFactory<DatabaseTaskHandler> {
  public static DatabaseTaskHandler getList(AppModule instance, TaskScheduler scheduler) {
    return ProvisionChecks.requireProvided(
        instance.provideNetworkDispatcher(scheduler));
  }
}
