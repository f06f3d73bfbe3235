/*
 * Provides the AccountLocalDataSource that DataSourceModule creates from a Context, and rejects a
 * null result with NullPointerException before it can be injected.
 */
package app.di4;

import android.content.Context;

import app.account2.AccountLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CnSessionFactory implements Factory<AccountLocalDataSource> {

  public static AccountLocalDataSource proxyProvideAccountDataSource(DataSourceModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAccountDataSource(context));
  }
}
