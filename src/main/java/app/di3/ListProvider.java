/*
 * Supplies the DatabaseTaskHandler that AppModule.provideNetworkDispatcher builds from the
 * TaskScheduler, the counterpart of GroupProvider's disk dispatcher. A null result throws through
 * checkNotNullFromProvides.
 */
package app.di3;

import usecase.DatabaseTaskHandler;
import app.scheduler.TaskScheduler;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ListProvider implements Factory<DatabaseTaskHandler> {
  public static DatabaseTaskHandler getList(AppModule instance, TaskScheduler scheduler) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideNetworkDispatcher(scheduler));
  }
}
