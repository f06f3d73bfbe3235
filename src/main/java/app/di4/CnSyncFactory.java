/*
 * Provides an OwnerRemoteDataSource through DataSourceModule's sync method. It takes the same
 * inputs as the LoginOwnerRemoteDataSource factory except the ContentResolver: dispatcher
 * provider, Context, ApiClient2, UserNameFormatter and LogManager. The class has no fields, so
 * nothing is kept between calls.
 */
package app.di4;

import android.content.Context;

import account.OwnerRemoteDataSource;
import app.api.ApiClient2;
import app.error2.LogManager;
import app.helpers.DispatcherProvider;
import app.result3.UserNameFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CnSyncFactory implements Factory<OwnerRemoteDataSource> {

  /**
   * Forwards five dependencies to the module in declared order, then throws if the returned
   * OwnerRemoteDataSource is null.
   */
  public static OwnerRemoteDataSource proxyProvideSyncDataSource(DataSourceModule instance,
      DispatcherProvider dispatcherProvider, Context context, ApiClient2 apiClientProvider,
      UserNameFormatter userFormatter, LogManager logManagerProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideSyncDataSource(dispatcherProvider, context, apiClientProvider, userFormatter, logManagerProvider));
  }
}
