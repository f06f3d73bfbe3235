package app.di2;

import app.account2.OrganizationTokenLocalDataSource;

import app.result3.UserNameFormatter;

public abstract class SubscriptionProvider implements hu0.d_2 {
    public static UserNameFormatter provideSubscription(AppModule appModule, OrganizationTokenLocalDataSource remoteRepository) {
        // The cache store is exposed as a UserNameFormatter.
        return (UserNameFormatter) hu0.c_2.c(appModule.provideCacheStore(remoteRepository));
    }
}
