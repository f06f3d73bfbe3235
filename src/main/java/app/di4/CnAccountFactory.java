/*
 * Static provision helper: the caller supplies the module instance and OrganizationPreferences,
 * and the module decides how the identity provider type source is built; this class adds only the
 * null check.
 */
package app.di4;

import app.account.OrganizationPreferences;
import app.account2.IdentityProviderTypeLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CnAccountFactory implements Factory<IdentityProviderTypeLocalDataSource> {

  /**
   * Builds the IdentityProviderTypeLocalDataSource from organization preferences; throws if the module returns null.
   */
  public static IdentityProviderTypeLocalDataSource proxyProvideIdentityProviderTypeDataSource(DataSourceModule instance,
      OrganizationPreferences organizationPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideIdentityProviderTypeDataSource(organizationPreferences));
  }
}
