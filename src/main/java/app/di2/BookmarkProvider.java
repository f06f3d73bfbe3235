/*
 * Returns the MediaUrlBuilder that the app module's provideOwnerRepository builds from the owner
 * local data source, the ContentField and the HostProvider, passed in that order; a null result
 * throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.HostProvider;
import app.account2.OwnerLocalDataSource;

import app.data.ContentField;

import app.media3.MediaUrlBuilder;

public abstract class BookmarkProvider implements Factory {
    public static MediaUrlBuilder provideBookmark(AppModule appModule, OwnerLocalDataSource accountRepository, ContentField userRepository, HostProvider client) {
        return Preconditions.checkNotNullFromProvides(appModule.provideOwnerRepository(accountRepository, userRepository, client));
    }
}
