/*
 * Provides a LoginRemoteDataSource by handing the Context and LoginClientProvider to
 * DataSourceModule; the module builds it, and a null return throws NullPointerException.
 */
package app.di4;

import android.content.Context;

import app.account2.LoginRemoteDataSource;
import app.api.LoginClientProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CnBundleFactory implements Factory<LoginRemoteDataSource> {

  public static LoginRemoteDataSource proxyProvideLoginDataSource(DataSourceModule instance,
      Context context, LoginClientProvider loginRequestFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoginDataSource(context, loginRequestFactory));
  }
}
