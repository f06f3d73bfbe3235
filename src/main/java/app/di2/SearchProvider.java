package app.di2;

import app.account2.HostProvider;

import app.data.ContentField;

import app.media3.IdProvider;

public abstract class SearchProvider implements hu0.d_2 {
    public static IdProvider provideSearch(AppModule appModule, ContentField sessionRepository, HostProvider remoteStore) {
        // The owner source is exposed as an IdProvider.
        return (IdProvider) hu0.c_2.c(appModule.provideOwnerSource(sessionRepository, remoteStore));
    }
}
