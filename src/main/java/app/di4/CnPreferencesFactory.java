/*
 * Provides the AccountPreferencesDataSource by asking DataSourceModule to build it from a Context,
 * and throws NullPointerException if the module hands back null.
 */
package app.di4;

import android.content.Context;

import app.account2.AccountPreferencesDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CnPreferencesFactory implements Factory<AccountPreferencesDataSource> {

  public static AccountPreferencesDataSource proxyProvideAccountPreferencesDataSource(
      DataSourceModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAccountPreferencesDataSource(context));
  }
}
