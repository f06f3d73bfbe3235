package app.di2;

import app.account2.HostProvider;

import app.data.ContentField;

import app.media3.KeyProvider;

public abstract class ShareProvider implements hu0.d_2 {
    public static KeyProvider provideShare(AppModule appModule, ContentField sessionRepository, HostProvider localStore) {
        // The account source is exposed as a KeyProvider.
        return (KeyProvider) hu0.c_2.c(appModule.provideAccountSource(sessionRepository, localStore));
    }
}
