/*
 * Returns the UserNameFormatter that provideCacheStore builds from the organization token data
 * source, and throws NullPointerException on null. ContentDetailsFragmentBinder.injectPermissions
 * accepts this type.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.OrganizationTokenLocalDataSource;

import app.result3.UserNameFormatter;

public abstract class SubscriptionProvider implements Factory {
    public static UserNameFormatter provideSubscription(AppModule appModule, OrganizationTokenLocalDataSource remoteRepository) {
        return Preconditions.checkNotNullFromProvides(appModule.provideCacheStore(remoteRepository));
    }
}
