/*
 * Returns the SuffixConverter that provideInstanceSource builds from the ContentField and the
 * HostProvider, throwing NullPointerException when the module yields null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.HostProvider;

import app.data.ContentField;

import app.media3.SuffixConverter;

public abstract class ContentLinkProvider implements Factory {
    public static SuffixConverter provideContent(AppModule appModule, ContentField repository, HostProvider localStore) {
        return Preconditions.checkNotNullFromProvides(appModule.provideInstanceSource(repository, localStore));
    }
}
