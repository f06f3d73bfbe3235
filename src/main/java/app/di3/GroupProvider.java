package app.di3;

import scheduling.DatabaseTaskHandler;
import scheduling.TaskScheduler;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Same type as ListProvider, but built by provideDiskDispatcher instead of the network one.
 */
public abstract class GroupProvider implements ProvisionFactory<DatabaseTaskHandler> {
  public static DatabaseTaskHandler getGroup(AppModule instance, TaskScheduler scheduler) {
    return ProvisionChecks.requireProvided(
        instance.provideDiskDispatcher(scheduler));
  }
}
