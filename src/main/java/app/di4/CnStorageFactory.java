/*
 * Provides a LoginOwnerRemoteDataSource through DataSourceModule's content provider method,
 * forwarding six dependencies: dispatcher provider, Context, ApiClient2, ContentResolver,
 * UserNameFormatter and LogManager.
 */
package app.di4;

import android.content.ContentResolver;
import android.content.Context;

import app.account2.LoginOwnerRemoteDataSource;
import app.api.ApiClient2;
import app.error2.LogManager;
import app.helpers.DispatcherProvider;
import app.result3.UserNameFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CnStorageFactory implements Factory<LoginOwnerRemoteDataSource> {

  public static LoginOwnerRemoteDataSource proxyProvideContentProviderDataSource(
      DataSourceModule instance, DispatcherProvider dispatcherProvider, Context context,
      ApiClient2 apiClientProvider, ContentResolver contentResolver,
      UserNameFormatter userFormatter, LogManager logManager) {
    // Arguments go to the module in their declared order, and the result is checked, so a null
    // data source fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideContentProviderDataSource(dispatcherProvider, context, apiClientProvider, contentResolver, userFormatter, logManager));
  }
}
