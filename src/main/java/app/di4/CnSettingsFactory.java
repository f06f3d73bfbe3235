/*
 * Provides the OrganizationLocalisationLocalDataSource by passing OrganizationPreferences to
 * DataSourceModule; like the token and identity provider factories, its only input is that
 * preferences object, and a null result throws.
 */
package app.di4;

import app.account.OrganizationPreferences;
import app.account2.OrganizationLocalisationLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CnSettingsFactory implements Factory<OrganizationLocalisationLocalDataSource> {

  public static OrganizationLocalisationLocalDataSource proxyProvideLocalisationDataSource(
      DataSourceModule instance, OrganizationPreferences organizationPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocalisationDataSource(organizationPreferences));
  }
}
