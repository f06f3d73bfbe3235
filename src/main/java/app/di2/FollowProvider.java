package app.di2;

import app.account2.HostProvider;

import app.urls.MicroAppUrlLinkBuilder;

public abstract class FollowProvider implements hu0.d_2 {
    public static MicroAppUrlLinkBuilder provideFollow(AppModule appModule, HostProvider accountRepository) {
        // The host API is exposed as a MicroAppUrlLinkBuilder.
        return (MicroAppUrlLinkBuilder) hu0.c_2.c(appModule.provideHostApi(accountRepository));
    }
}
