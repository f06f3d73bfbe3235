/*
 * Provides a RootChecker that DataSourceModule builds from a Context; a null result from the
 * module throws NullPointerException.
 */
package app.di4;

import android.content.Context;

import app.helpers.RootChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CnNetworkFactory implements Factory<RootChecker> {

  public static RootChecker proxyProvideRootDataSource(DataSourceModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideRootDataSource(context));
  }
}
