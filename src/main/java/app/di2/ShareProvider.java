/*
 * Returns the KeyProvider that provideAccountSource builds from the ContentField and then the
 * HostProvider; a null result throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.HostProvider;

import app.data.ContentField;

import app.media3.KeyProvider;

public abstract class ShareProvider implements Factory {
    public static KeyProvider provideShare(AppModule appModule, ContentField sessionRepository, HostProvider localStore) {
        return Preconditions.checkNotNullFromProvides(appModule.provideAccountSource(sessionRepository, localStore));
    }
}
