/*
 * Gets a Sanitizer from the app module's provideSessionSource, passing the owner local data
 * source, the ContentField and the HostProvider in that order, and throws NullPointerException if
 * the module returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.HostProvider;
import app.account2.OwnerLocalDataSource;

import app.data.ContentField;

import app.media3.Sanitizer;

public abstract class ChannelProvider implements Factory {
    public static Sanitizer provideChannel(AppModule appModule, OwnerLocalDataSource ownerLocalDataSource, ContentField sessionLocalDataSource, HostProvider accountRepository) {
        return Preconditions.checkNotNullFromProvides(appModule.provideSessionSource(ownerLocalDataSource, sessionLocalDataSource, accountRepository));
    }
}
