/*
 * Fetches a TaskScheduler from AppModule.provideNetworkScheduler, which takes no arguments. A null
 * result makes Dagger's null check throw.
 */
package app.di3;

import app.scheduler.TaskScheduler;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SessionKeyProvider implements Factory<TaskScheduler> {
  public static TaskScheduler getSessionKey(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideNetworkScheduler());
  }
}
