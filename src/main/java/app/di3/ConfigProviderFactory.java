package app.di3;

import account.OwnerRemoteDataSource;
import navigation.CommunityFeatureRepository;
import navigation.DeeplinkConfiguration;
import navigation.FeatureFlagDataSource;
import app.core.AppContainer;
import app.wiring.Services;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the Services binding, built by AppModule.provideMobileCore.
 */
public abstract class ConfigProviderFactory implements Factory<Services> {
    /**
     * The container, feature flag source, community repository, deeplink configuration and owner's
     * remote source are forwarded unchanged and in this order.
     */
    public static Services provide(AppModule instance, AppContainer appContainer, FeatureFlagDataSource featureFlagDataSource, CommunityFeatureRepository communityFeatureRepository, DeeplinkConfiguration deeplinkConfiguration, OwnerRemoteDataSource ownerRemoteDataSource) {
        return Preconditions.checkNotNullFromProvides(instance.provideMobileCore(appContainer, featureFlagDataSource, communityFeatureRepository, deeplinkConfiguration, ownerRemoteDataSource));
    }
}
