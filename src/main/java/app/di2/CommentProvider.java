/*
 * Obtains a PathBuilder from the module's provideOwnerProvider using the owner data source, the
 * ContentField and the HostProvider, in that order; a null return throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.HostProvider;
import app.account2.OwnerLocalDataSource;

import app.data.ContentField;

import app.media3.PathBuilder;

public abstract class CommentProvider implements Factory {
    public static PathBuilder provideComment(AppModule appModule, OwnerLocalDataSource repository, ContentField localStore, HostProvider accountRepository) {
        return Preconditions.checkNotNullFromProvides(appModule.provideOwnerProvider(repository, localStore, accountRepository));
    }
}
