/*
 * Supplies a DatabaseTaskHandler by handing the TaskScheduler to AppModule.provideDiskDispatcher.
 * ListProvider returns the same type from provideNetworkDispatcher, given the same argument.
 */
package app.di3;

import usecase.DatabaseTaskHandler;
import app.scheduler.TaskScheduler;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class GroupProvider implements Factory<DatabaseTaskHandler> {
  public static DatabaseTaskHandler getGroup(AppModule instance, TaskScheduler scheduler) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideDiskDispatcher(scheduler));
  }
}
