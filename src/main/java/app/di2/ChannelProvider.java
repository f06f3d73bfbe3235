package app.di2;

import app.account2.HostProvider;
import app.account2.OwnerLocalDataSource;

import app.data.ContentField;

import app.media3.Sanitizer;

public abstract class ChannelProvider implements hu0.d_2 {
    public static Sanitizer provideChannel(AppModule appModule, OwnerLocalDataSource ownerLocalDataSource, ContentField sessionLocalDataSource, HostProvider accountRepository) {
        // The session source is built from owner, session and account sources and exposed as a
        // Sanitizer.
        return (Sanitizer) hu0.c_2.c(appModule.provideSessionSource(ownerLocalDataSource, sessionLocalDataSource, accountRepository));
    }
}
