/*
 * Provides OrganizationPreferences built from an Android Context through DataSourceModule; several
 * other factories here take that type as input, and a null result throws.
 */
package app.di4;

import android.content.Context;

import app.account.OrganizationPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CnConfigFactory implements Factory<OrganizationPreferences> {

  public static OrganizationPreferences proxyProvidePreferences(DataSourceModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providePreferences(context));
  }
}
