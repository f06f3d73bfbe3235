/*
 * Returns the StringConverter that provideInstanceRepository builds from the ContentField and the
 * HostProvider, and throws NullPointerException on null. FeedFragmentBinder.injectTracker accepts
 * this type.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.HostProvider;

import app.data.ContentField;

import app.media3.StringConverter;

public abstract class TrackerProvider implements Factory {
    public static StringConverter provideTracker(AppModule appModule, ContentField repository, HostProvider localStore) {
        return Preconditions.checkNotNullFromProvides(appModule.provideInstanceRepository(repository, localStore));
    }
}
