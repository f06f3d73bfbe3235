/*
 * Gets a DisplayNameResolver from provideSettingsSource, passing the ContentField and then the
 * HostProvider; a null result throws NullPointerException instead of being returned.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.HostProvider;

import app.data.ContentField;

import app.media3.DisplayNameResolver;

public abstract class LikeProvider implements Factory {
    public static DisplayNameResolver provideLike(AppModule appModule, ContentField authService, HostProvider repository) {
        return Preconditions.checkNotNullFromProvides(appModule.provideSettingsSource(authService, repository));
    }
}
