/*
 * Returns the IdProvider that provideOwnerSource builds from the ContentField and the
 * HostProvider, in that order; a null result throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.HostProvider;

import app.data.ContentField;

import app.media3.IdProvider;

public abstract class SearchProvider implements Factory {
    public static IdProvider provideSearch(AppModule appModule, ContentField sessionRepository, HostProvider remoteStore) {
        return Preconditions.checkNotNullFromProvides(appModule.provideOwnerSource(sessionRepository, remoteStore));
    }
}
