package app.di3;

import app.featureflag.RemoteConfig;
import features.FeatureFlagDataSource;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Builds a FeatureFlagDataSource backed by the given RemoteConfig.
 */
public abstract class ContactsProvider implements ProvisionFactory<FeatureFlagDataSource> {
  public static FeatureFlagDataSource getContacts(AppModule instance, RemoteConfig remoteConfig) {
    return ProvisionChecks.requireProvided(
        instance.provideFeatureFlagDataSource(remoteConfig));
  }
}
