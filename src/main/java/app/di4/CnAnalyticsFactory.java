/*
 * Provides a TermsRepository by passing an Android Context and an ApiClient2 to DataSourceModule's
 * device data source method, and rejects a null result.
 */
package app.di4;

import android.content.Context;

import app.account2.TermsRepository;
import app.api.ApiClient2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CnAnalyticsFactory implements Factory<TermsRepository> {

  public static TermsRepository proxyProvideDeviceDataSource(DataSourceModule instance,
      Context context, ApiClient2 client) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceDataSource(context, client));
  }
}
