package app.di2;

import app.account2.HostProvider;
import app.account2.OwnerLocalDataSource;

import app.data.ContentField;

import app.media3.PathBuilder;

public abstract class CommentProvider implements hu0.d_2 {
    public static PathBuilder provideComment(AppModule appModule, OwnerLocalDataSource repository, ContentField localStore, HostProvider accountRepository) {
        // The owner provider is built from the owner source, the content field and the host
        // provider, in that order.
        return (PathBuilder) hu0.c_2.c(appModule.provideOwnerProvider(repository, localStore, accountRepository));
    }
}
