/*
 * Provides the OrganizationTokenLocalDataSource, which DataSourceModule builds from
 * OrganizationPreferences; this helper forwards the preferences unchanged and throws if the module
 * returns null.
 */
package app.di4;

import app.account.OrganizationPreferences;
import app.account2.OrganizationTokenLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CnProfileFactory implements Factory<OrganizationTokenLocalDataSource> {

  public static OrganizationTokenLocalDataSource proxyProvideTokenDataSource(DataSourceModule instance,
      OrganizationPreferences organizationPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideTokenDataSource(organizationPreferences));
  }
}
