/*
 * Supplies the CommunityFeatureRepository binding from the module's
 * provideOrganizationFeatureDataSource, given an OwnerLocalDataSource.
 */
package app.di3;

import app.account2.OwnerLocalDataSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navigation.CommunityFeatureRepository;

/** Provider class for dh. */
public abstract class DhFProvider implements Factory {
    
    /** Provide the CommunityFeatureRepository. */
    public static CommunityFeatureRepository provide(AppModule appModule, OwnerLocalDataSource organizationFeatureDataSource) {
        // A null result from the module throws here instead of being injected.
        return Preconditions.checkNotNullFromProvides(appModule.provideOrganizationFeatureDataSource(organizationFeatureDataSource));
    }
    
}
