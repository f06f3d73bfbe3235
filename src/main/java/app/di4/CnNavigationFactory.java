/*
 * Provides the OwnerLocalDataSource by giving DataSourceModule a dispatcher provider, an
 * OwnerDatabase and a TaskScheduler; the OwnerDatabase type is also provided by a factory in this
 * package, and a null result throws.
 */
package app.di4;

import app.account2.OwnerLocalDataSource;
import app.helpers.DispatcherProvider;
import app.owner.OwnerDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.scheduler.TaskScheduler;

public abstract class CnNavigationFactory implements Factory<OwnerLocalDataSource> {

  public static OwnerLocalDataSource proxyProvideOwnerDataSource(DataSourceModule instance,
      DispatcherProvider dispatcherProvider, OwnerDatabase ownerDatabase,
      TaskScheduler localTaskScheduler) {
    return Preconditions.checkNotNullFromProvides(instance.provideOwnerDataSource(dispatcherProvider, ownerDatabase, localTaskScheduler));
  }
}
