/*
 * Turns the RemoteConfig into a FeatureFlagDataSource through
 * AppModule.provideFeatureFlagDataSource. The module is called anew on each use, and a null result
 * makes checkNotNullFromProvides throw.
 */
package app.di3;

import app.featureflag.RemoteConfig;
import navigation.FeatureFlagDataSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ContactsProvider implements Factory<FeatureFlagDataSource> {
  public static FeatureFlagDataSource getContacts(AppModule instance, RemoteConfig remoteConfig) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideFeatureFlagDataSource(remoteConfig));
  }
}
