package app.di4;

import app.account.OrganizationPreferences;
import app.account2.SessionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CnAccountFactory implements Factory<SessionStore> {

  /**
   * Builds the SessionStore from organization preferences; throws if the module returns null.
   */
  public static SessionStore proxyProvideIdentityProviderTypeDataSource(DataSourceModule instance,
      OrganizationPreferences organizationPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideIdentityProviderTypeDataSource(organizationPreferences));
  }
}
